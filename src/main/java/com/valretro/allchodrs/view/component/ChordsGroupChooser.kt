/*
 * Three checkable views act as a single-choice group whose selected index, 0 to 2, is kept as an
 * integer preference. Setup restores the stored index, and every click goes through the same
 * selection routine. That routine restyles all three views, saves the chosen index and, when the
 * summary text view is visible, shows the text for that group.
 */
package com.valretro.allchodrs.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.valretro.allchodrs.R
import com.valretro.allchodrs.util.Constants
import com.valretro.allchodrs.util.StorageUtils
import com.valretro.allchodrs.view.CustomCheckedTextView
import com.valretro.allchodrs.view.CustomTextView

class ChordsGroupChooser @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractComponent(context, attrs, defStyleAttr) {

    override fun getResource(): Int {
        return R.layout.component_chords_group_chooser
    }

    override fun initializeView() {
        val groupChooser = arrayOf(
            findViewById<CustomCheckedTextView>(R.id.chck_group_1),
            findViewById<CustomCheckedTextView>(R.id.chck_group_2),
            findViewById<CustomCheckedTextView>(R.id.chck_group_3)
        )
        // Each listener captures its own loop index, so clicking the second view always selects
        // index 1.
        for (i in groupChooser.indices) {
            groupChooser[i].setOnClickListener {
                selectGroup(groupChooser, i)
            }
        }
        // Restoring also saves the index again. A stored value outside 0..2 leaves every view
        // unchecked, saves nothing and leaves the text unchanged.
        selectGroup(
            groupChooser, StorageUtils.loadIntPref(
                Constants.SETTING_GROUP
            )
        )

    }

    private fun selectGroup(groupChooser: Array<CustomCheckedTextView>, clickedChooser: Int) {

        // The loop walks every view, so exactly one ends checked in white and the rest unchecked
        // in green. For example, clicking index 2 checks view 2 and unchecks views 0 and 1.
        for (i in groupChooser.indices) {
            if (i == clickedChooser) {
                groupChooser[i].isChecked = true
                groupChooser[i].setTextColor(
                    ContextCompat.getColor(
                        context, R.color.white
                    )
                )
                StorageUtils.saveIntPref(
                    Constants.SETTING_GROUP, i
                )
            } else {
                groupChooser[i].isChecked = false
                groupChooser[i].setTextColor(
                    ContextCompat.getColor(
                        context, R.color.green
                    )
                )
            }
        }
        // The text is only replaced while the view is visible, so a hidden summary keeps whatever
        // text it last had.
        if (findViewById<CustomTextView>(R.id.tv_selected_chords).visibility == View.VISIBLE) {
            when (clickedChooser) {
                0 -> {
                    findViewById<CustomTextView>(R.id.tv_selected_chords).text =
                        context.getString(R.string.stng_chord_group_0_text)
                }

                1 -> {
                    findViewById<CustomTextView>(R.id.tv_selected_chords).text =
                        context.getString(R.string.stng_chord_group_1_text)
                }

                2 -> {
                    findViewById<CustomTextView>(R.id.tv_selected_chords).text =
                        context.getString(R.string.stng_chord_group_2_text)
                }

            }
        }
    }
}
