/*
 * Shows every subset of one chord in a list. The title shows the chord's root, formatted by
 * Constants.getSharpChordWithFlat, together with its type. onCreate puts the adapter in SUBSETS
 * mode and loads the result of activity.chordDao.findAllSubsets(chord) into it. When that result
 * is empty, the list is hidden and the no_items view is shown instead.
 */
package com.valretro.allchodrs.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window

import com.valretro.allchodrs.R
import com.valretro.allchodrs.activity.MainActivity
import com.valretro.allchodrs.adapter.ChordsAdapter
import com.valretro.allchodrs.enums.PageKindEnum
import com.valretro.allchodrs.model.ChordEntity
import com.valretro.allchodrs.util.Constants

import kotlinx.android.synthetic.main.dialog_subsets.*

class SubsetsDialog(private val activity: MainActivity, private val chord: ChordEntity) : Dialog(activity) {
    // Starts with an empty list and is filled only in onCreate through addAllChords.
    private val adapter: ChordsAdapter = ChordsAdapter(activity, R.layout.chord_adapter_item_dark, ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_subsets)

        adapter.setScreen(PageKindEnum.SUBSETS)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        tv_options_title_root.text = Constants.getSharpChordWithFlat(chord.root, false)
        tv_options_title_chord.text = chord.type

        adapter.setScreen(PageKindEnum.SUBSETS)
        lv_subsets.adapter = adapter

        // Load all subsets of the chord
        adapter.addAllChords(activity.chordDao.findAllSubsets(chord))

        // Checked after loading, so it reflects the subset query; exactly one of the list and the
        // no_items view ends up visible.
        if (adapter.isEmpty) {
            lv_subsets.visibility = View.GONE
            no_items.visibility = View.VISIBLE
        } else {
            lv_subsets.visibility = View.VISIBLE
            no_items.visibility = View.GONE
        }
    }
}
