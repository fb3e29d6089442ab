/*
 * Shows a title-less dialog for one chord, titled with its root (from
 * Constants.getSharpChordWithFlat) and type, and fills a list of tappable rows at run time. Each
 * row comes from addOption, which inflates a row, sets its label and wires a click that runs the
 * row's action and then, by default, closes the dialog. The favourites row is picked once at
 * creation from chordDao.isInFavs, and its toast offers an undo that makes the opposite DAO call.
 * Rows for variants and for the whole chord type appear only when the page's pageNum is 1.
 */
package com.valretro.allchodrs.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import com.valretro.allchodrs.R
import com.valretro.allchodrs.activity.MainActivity
import com.valretro.allchodrs.enums.PageKindEnum
import com.valretro.allchodrs.model.ChordEntity
import com.valretro.allchodrs.util.ChordsPageCreator
import com.valretro.allchodrs.util.Constants
import com.valretro.allchodrs.util.SoundPlayer
import com.valretro.allchodrs.view.CustomCheckedTextView
import com.valretro.allchodrs.view.CustomTextView
import com.valretro.allchodrs.view.CustomToastBuilder

class OptionsDialog(
    private val activity: MainActivity,
    private val chord: ChordEntity,
    private val page: PageKindEnum
) : Dialog(activity) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_options)
        // The window background is made transparent, so only what the layout itself draws shows
        // around the rows.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<CustomTextView>(R.id.tv_options_title_root)
            .text = Constants.getSharpChordWithFlat(chord.root, false)
        findViewById<CustomTextView>(R.id.tv_options_title_chord)
            .text = chord.type

        // Passing false keeps the dialog open after a tap, so the sound can be played again
        // without reopening it.
        addOption(activity.getString(R.string.play_sound), {
            SoundPlayer.getInstance().playSound(chord.code)
        }, false)

        // The row is picked once, when the dialog is built. That row then closes the dialog, so
        // its label never shows a stale state.
        if(activity.chordDao.isInFavs(chord)) {
            addOption(activity.getString(R.string.remove_from_favs), {
                activity.chordDao.removeFromFavs(chord)
                val toastMessage: String = "'${chord.name}' " + activity.getString(R.string.toast_favs_remove)

                // The undo callback calls addToFavs, which reverses the removeFromFavs call just
                // made.
                CustomToastBuilder.showToastWithUndo(activity, toastMessage, {
                    activity.chordDao.addToFavs(chord)
                })
            })
        } else {
            addOption(activity.getString(R.string.add_to_favs), {
                activity.chordDao.addToFavs(chord)
                val toastMessage: String = "'${chord.name}' " + activity.getString(R.string.toast_favs_add)

                CustomToastBuilder.showToastWithUndo(activity, toastMessage, {
                    activity.chordDao.removeFromFavs(chord)
                })
            })
        }

        addOption(activity.getString(R.string.show_subsets), {
            SubsetsDialog(activity, chord).show()
        })

        // Only a page whose pageNum is 1 gets the variants and group rows. Every other page shows
        // just sound, favourites and subsets.
        if (page.pageNum == 1) {

            addOption(activity.getString(R.string.show_variants), {
                ChordsPageCreator(activity).createAndInitializePage(PageKindEnum.ALTERNATIVES, chord)
            })

            addOption(activity.getString(R.string.show_all) + " '" + chord.type + "' " + activity.getString(R.string.chords), {
                ChordsPageCreator(activity).createAndInitializePage(PageKindEnum.GROUP, chord)
            })
        }
    }

    /**
     * Rows are added to options_container in call order, so the order of calls in onCreate sets
     * the order on screen. Call this only after setContentView, or findViewById finds no
     * container.
     */
    private fun addOption(text: String, action: () -> Unit, dismissAfterClick: Boolean = true) {

        val option: View = LayoutInflater.from(activity).inflate(R.layout.options_item, null)
        option.findViewById<CustomCheckedTextView>(R.id.tv_options_item_title).text = text

        // The action runs before dismiss, so it still runs with the dialog in place. A dialog it
        // opens, such as SubsetsDialog, is shown before this one closes.
        option.setOnClickListener {
            action()
            if(dismissAfterClick) dismiss()
        }

        findViewById<LinearLayout>(R.id.options_container).addView(option)
    }
}
