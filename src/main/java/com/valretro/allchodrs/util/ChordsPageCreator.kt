/*
 * Opens a page in the main activity's pager for a requested page kind. createPage picks the
 * activity's matching fragment, then either refreshes the pager's variable page slot or appends a
 * new pager item. It then schedules a move to the next page. createAndInitializePage also hands a
 * chord to the fragment it gets back.
 */
package com.valretro.allchodrs.util

import android.os.Handler
import com.valretro.allchodrs.activity.MainActivity
import com.valretro.allchodrs.enums.PageKindEnum
import com.valretro.allchodrs.enums.PageKindEnum.ALTERNATIVES
import com.valretro.allchodrs.enums.PageKindEnum.CHORDS
import com.valretro.allchodrs.enums.PageKindEnum.FAVS
import com.valretro.allchodrs.enums.PageKindEnum.GROUP
import com.valretro.allchodrs.enums.PageKindEnum.SEARCH
import com.valretro.allchodrs.fragment.AbstractPageFragment
import com.valretro.allchodrs.fragment.ChordFragment
import com.valretro.allchodrs.model.ChordEntity

class ChordsPageCreator(private val activity: MainActivity) {

    fun createAndInitializePage(targetScreen: PageKindEnum, chord: ChordEntity) {
        // The returned page must be a ChordFragment, or the cast below throws ClassCastException.
        val page = createPage(targetScreen)

        (page as ChordFragment).initializeFragment(chord)
    }

    fun createPage(targetScreen: PageKindEnum): AbstractPageFragment {
        val page = when (targetScreen) {
            CHORDS -> activity.chordFragment.also {
                activity.pagerAdapter.updateVariablePage(CHORDS)
            }

            FAVS -> activity.favsFragment.also {
                activity.pagerAdapter.updateVariablePage(FAVS)
            }

            SEARCH -> activity.searchFragment.also {
                activity.pagerAdapter.updateVariablePage(SEARCH)
            }
            // Alternatives and group pages are appended as new pager items rather than replacing
            // the variable slot.
            ALTERNATIVES -> activity.chordAlternativesFragment.also {
                activity.pagerAdapter.addItem(activity.chordAlternativesFragment)
            }
            GROUP -> activity.groupFragment.also {
                activity.pagerAdapter.addItem(activity.groupFragment)
            }
            else -> {
                throw InternalError("Wrong param called")
            }
        }

        // move to the next page after a 100ms delay
        Handler().postDelayed({ activity.pagerAdapter.goToNextPage() }, 100)

        // The page is returned before the delayed page switch runs, so callers such as
        // createAndInitializePage can initialize it first.
        return page
    }
}
