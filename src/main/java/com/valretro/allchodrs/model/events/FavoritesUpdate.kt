/*
 * Event carrying a chord and whether it was added (1) or removed (2) from favorites.
 */
package com.valretro.allchodrs.model.events

import com.valretro.allchodrs.model.ChordEntity

data class FavoritesUpdate(val chord: ChordEntity, val action: Int) {
    companion object {
        const val ACTION_ADD = 1
        const val ACTION_REMOVE = 2
    }
}
