/*
 * Holds a row id and a whole ChordEntity. FavChord_Table stores only that chord's id in a
 * foreign-key column and loads the chord again by that id.
 */
package com.valretro.allchodrs.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FavChord extends BaseModel {

    private long id;

    /**
     * Despite the name, this is the full entity, not a numeric id.
     */
    private ChordEntity chordId;

    /**
     * Needed by FavChord_Table.newInstance, which builds an empty object for loadFromCursor to
     * fill.
     */
    public FavChord(){};

    public FavChord(long id, ChordEntity chordId) {
        this.id = id;
        this.chordId = chordId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ChordEntity getChordId() {
        return chordId;
    }

    public void setChordId(ChordEntity chordId) {
        this.chordId = chordId;
    }
}
