/*
 * Lists the actions a tap on a chord can trigger; each renders as its localized string resource
 * text.
 */
package com.valretro.allchodrs.enums

import com.valretro.allchodrs.App
import com.valretro.allchodrs.R

enum class ChordClickAction(val text: Int) {
    PLAY_SOUND(R.string.play_sound),
    SHOW_VARIANTS(R.string.show_variants),
    SHOW_OPTIONS(R.string.show_options);

    override fun toString(): String {
        return App.getInstance().getString(text)
    }
}
