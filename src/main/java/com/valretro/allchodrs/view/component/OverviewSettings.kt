/*
 * Two checkboxes mirror two boolean preferences. Each change is written straight to storage, and
 * on setup the stored values are loaded into the boxes.
 */
package com.valretro.allchodrs.view.component

import android.content.Context
import android.util.AttributeSet
import com.valretro.allchodrs.R
import com.valretro.allchodrs.util.Constants
import com.valretro.allchodrs.util.StorageUtils
import com.valretro.allchodrs.view.CustomCheckBox

class OverviewSettings @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComponent(context, attrs, defStyleAttr) {

    override fun getResource(): Int {
        return R.layout.component_overview_settings
    }

    override fun initializeView() {
        findViewById<CustomCheckBox>(R.id.chck_show_finger_numbers).setOnCheckedChangeListener { _, value ->
            StorageUtils.saveBoolPref(
                Constants.SETTING_SHOW_FINGER_NUMBERS, value
            )
        }
        findViewById<CustomCheckBox>(R.id.chck_show_strum_tones).setOnCheckedChangeListener { _, value ->
            StorageUtils.saveBoolPref(
                Constants.SETTING_SHOW_STRUM_TONES, value
            )
        }
        // The listeners are attached before the stored values are applied, so setting isChecked
        // here may trigger them and save the same loaded value back.
        findViewById<CustomCheckBox>(R.id.chck_show_finger_numbers).isChecked = StorageUtils.loadBoolPref(
            Constants.SETTING_SHOW_FINGER_NUMBERS
        )
        findViewById<CustomCheckBox>(R.id.chck_show_strum_tones).isChecked = StorageUtils.loadBoolPref(
            Constants.SETTING_SHOW_STRUM_TONES
        )

    }
}
