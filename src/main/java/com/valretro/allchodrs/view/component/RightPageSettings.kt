/*
 * Two clickable layouts form a switch between the FAVS and SEARCH values of RightPageSetting,
 * which is stored by name as a string preference. Setup restores the stored name, and each click
 * runs the same selection routine. That routine restyles both layouts as active or inactive and
 * saves the chosen name. Drawables are resolved from their names at runtime, so renaming one
 * breaks this without a compile error.
 */
package com.valretro.allchodrs.view.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valretro.allchodrs.R
import com.valretro.allchodrs.enums.RightPageSetting
import com.valretro.allchodrs.util.Constants
import com.valretro.allchodrs.util.StorageUtils

class RightPageSettings @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComponent(context, attrs, defStyleAttr) {


    override fun getResource(): Int {
        return R.layout.component_right_page_settings
    }

    override fun initializeView() {
        findViewById<LinearLayout>(R.id.chck_favs).setOnClickListener {
            selectGroup(RightPageSetting.FAVS)
        }
        findViewById<LinearLayout>(R.id.chck_search).setOnClickListener {
            selectGroup(RightPageSetting.SEARCH)
        }

        // valueOf needs the exact constant name, such as "FAVS", and throws
        // IllegalArgumentException for any other string.
        selectGroup(
            RightPageSetting.valueOf(
                StorageUtils.loadStringPref(Constants.SETTING_OVERVIEW_RIGHT_PAGE)
            )
        )
    }

    private fun selectGroup(selected: RightPageSetting) {

        // For FAVS or SEARCH exactly one layout is active. Any other constant would leave both
        // inactive.
        setSearchView(RightPageSetting.SEARCH == selected)
        setFavsView(RightPageSetting.FAVS == selected)
        // Saving name rather than a label keeps the value readable by valueOf during setup.
        StorageUtils.saveStringPref(
            Constants.SETTING_OVERVIEW_RIGHT_PAGE,
            selected.name
        )
    }


    private fun setSearchView(active: Boolean) {
        val view: LinearLayout = findViewById(R.id.chck_search)
        setView(
            active, view, "chooser_right",
            "ic_action_search"
        )
    }

    private fun setFavsView(active: Boolean) {
        val view: LinearLayout = findViewById(R.id.chck_favs)
        setView(
            active, view, "chooser_left",
            "ic_action_fav_border"
        )
    }


    // Drawables are looked up by name: the active state uses "<background>_active",
    // the inactive state uses "<icon>_green".
    private fun setView(
        active: Boolean, view: LinearLayout, viewBackgroundDrawable: String, iconDrawable: String
    ) {
        // Each layout is expected to hold the icon view at child 0 and a TextView at child 1, or
        // the cast fails. With SEARCH active, the names resolve to "chooser_right_active" and
        // "ic_action_search". With it inactive, they resolve to "chooser_right" and
        // "ic_action_search_green".
        if (active) {
            view.background = context.getDrawable(
                context.resources.getIdentifier(
                    "${viewBackgroundDrawable}_active",
                    "drawable",
                    context.packageName
                )
            )
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
            // Resources.NotFoundException.
            view.getChildAt(0).background =
                context.getDrawable(
                    context.resources.getIdentifier(
                        iconDrawable, "drawable", context.packageName
                    )
                )
            (view.getChildAt(1) as TextView).setTextColor(
                ContextCompat.getColor(
                    context, R.color.white
                )
            )
        } else {
            view.background = context.getDrawable(
                context.resources.getIdentifier(
                    viewBackgroundDrawable, "drawable", context.packageName
                ))
            view.getChildAt(0).background =
                context.getDrawable(
                    context.resources.getIdentifier(
                        "${iconDrawable}_green",
                        "drawable", context.packageName
                    )
                )

            (view.getChildAt(1) as TextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.green
                )
            )
        }

    }
}
