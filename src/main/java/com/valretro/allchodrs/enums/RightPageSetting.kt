/*
 * Choices for the right page, each pairing a display string resource with a page kind; toString
 * shows the localized text.
 */
package com.valretro.allchodrs.enums

import com.valretro.allchodrs.App
import com.valretro.allchodrs.R

enum class RightPageSetting(val text: Int, val type: PageKindEnum) {
    SEARCH(R.string.stng_right_page_search, PageKindEnum.SEARCH),
    FAVS(R.string.stng_right_page_favs, PageKindEnum.FAVS);

    override fun toString(): String {
        return App.getInstance().getString(text)
    }
}
