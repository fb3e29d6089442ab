/*
 * Runs a step-by-step intro dialog over four views: the group chooser, overview settings,
 * right-page settings and a closing note. Each tap on the next button moves pageShown forward, and
 * setPage shows only the view at that index. On the last step the button reads finish, and one
 * more tap saves QUICK_START_SHOWN and closes the dialog. Tapping the note's text also saves the
 * flag, then closes this dialog and opens SettingsDialog.
 */
package com.valretro.allchodrs.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import com.valretro.allchodrs.R
import com.valretro.allchodrs.util.Constants
import com.valretro.allchodrs.util.StorageUtils
import com.valretro.allchodrs.view.CustomTextView
import com.valretro.allchodrs.view.component.ChordsGroupChooser
import com.valretro.allchodrs.view.component.OverviewSettings
import com.valretro.allchodrs.view.component.RightPageSettings

class QuickStart(context: Context) : Dialog(context) {

    private lateinit var qsViews: Array<View>
    /**
     * Starts at 0, and setPage is not called for step 0, so the first view's visibility comes from
     * the layout alone.
     */
    private var pageShown = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_quick_start)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Initialize buttons
        this.findViewById<CustomTextView>(R.id.btn_qs_next).setOnClickListener {
            // With four views, taps move pageShown to 1, 2 and 3 (finish label), then to 4, which
            // closes the dialog.
            pageShown++
            setPage(pageShown)
        }

        initializeNotePage()

        // The order of this array sets the step order. The note must stay last, because the finish
        // label is tied to the last index.
        qsViews = arrayOf<View>(
            this.findViewById<ChordsGroupChooser>(R.id.cmp_chords_group_chooser),
            this.findViewById<OverviewSettings>(R.id.cmp_overview),
            this.findViewById<RightPageSettings>(R.id.cmp_right_page_settings),
            this.findViewById<View>(R.id.qs_note)
        )
    }

    private fun initializeNotePage() {
        val spannable = SpannableStringBuilder(context.getString(R.string.qs_note))

        // The icon is decoded and scaled to 50 by 50 pixels, with filtering off.
        val bitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_action_settings_green),
            50, 50, false)
        // This swaps the single character at index 43 for the icon. The qs_note string must be at
        // least 44 characters long, or setSpan throws.
        spannable.setSpan(
            ImageSpan(context, bitmap),
            43,
            44,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<CustomTextView>(R.id.tv_qs_note).
            setText(spannable, TextView.BufferType.SPANNABLE)
        // The flag is saved before switching, so leaving through the settings shortcut counts the
        // same as finishing.
        findViewById<CustomTextView>(R.id.tv_qs_note).setOnClickListener {
            StorageUtils.saveBoolPref(Constants.QUICK_START_SHOWN, true)
            this@QuickStart.dismiss()
            val dialogSettings = SettingsDialog(context)
            dialogSettings.show()
        }
    }

    private fun setPage(targetPage: Int) {
        if(targetPage == qsViews.size - 1) {
            findViewById<CustomTextView>(R.id.btn_qs_next).text = context.getString(R.string.qs_finish)
        }

        // An index one past the last view means the user tapped finish. The early return keeps the
        // loop below from running with no view to show.
        if(targetPage == qsViews.size) {
            StorageUtils.saveBoolPref(Constants.QUICK_START_SHOWN, true)
            this.dismiss()
            return
        }

        for(i in qsViews.indices) {
            if(i == targetPage) {
                qsViews[i].visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, keeps the hidden steps taking up layout space.
                qsViews[i].visibility = View.INVISIBLE
            }
        }
    }
}
