package com.valretro.allchodrs.enums;

/**
 * The twelve notes in chromatic order, so that a note's ordinal plus a number of frets, modulo
 * the count, gives the note sounded at that fret.
 */
public enum Note {

    /**
     * Order matters: ordinals step one semitone from 0 to 11, so E (4) plus 3 frets gives 7, G.
     */
    C("C"), C_SHARP("C#"), D("D"), D_SHARP("D#"), E("E"), F("F"),
    F_SHARP("F#"), G("G"), G_SHARP("G#"), A("A"), A_SHARP("A#"), B("B");

    private final String name;

    Note(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
