/*
 * Holds app-wide constants: preference keys paired with their default values, the six-string
 * layout of the instrument, and a helper that adds the flat spelling to sharp chord names. STRINGS
 * and TUNING are parallel arrays indexed by string position. STRING_COUNT is derived from STRINGS,
 * so the search helper and the sound player size their per-string arrays the same way.
 */
package com.valretro.allchodrs.util;

import com.valretro.allchodrs.enums.ChordClickAction;
import com.valretro.allchodrs.enums.Hand;
import com.valretro.allchodrs.enums.Instrument;
import com.valretro.allchodrs.enums.Note;
import com.valretro.allchodrs.enums.RightPageSetting;

public class Constants {

    public static final String WEBPAGE = "http://chordsite.example/index.html";

    // settings keys and defaults

    public static final String SETTING_INITIALIZED = "settings_initialized";
    public static final String QUICK_START_SHOWN = "quick_start_shown";

    public static final String SETTING_HAND = "setting_hand";
    public static final String SETTING_HAND_DEFAULT = Hand.RIGHT.getValue();

    public static final String SETTING_INSTRUMENT_TYPE = "settings_instrument_type";
    public static final String SETTING_INSTRUMENT_TYPE_DEFAULT = Instrument.ACOUSTIC.getValue();

    public static final String SETTING_SHOW_FINGER_NUMBERS = "settings_show_finger_num";
    public static final String SETTING_SHOW_STRUM_TONES = "settings_show_strum_tone";
    public static final String SETTING_KEEP_SCREEN_ON = "settings_keep_screen_on";
    public static final boolean SETTING_KEEP_SCREEN_ON_DEFAULT = true;

    public static final String SETTING_OVERVIEW_CLICK = "settings_overview_click";
    /**
     * The click, hold and right-page defaults store the enum constant's name(), while the hand and
     * instrument defaults store getValue(), so anything reading these settings must compare
     * against the same form.
     */
    public static final String SETTING_OVERVIEW_CLICK_DEFAULT = ChordClickAction.SHOW_OPTIONS.name();

    public static final String SETTING_OVERVIEW_HOLD = "settings_overview_hold";
    public static final String SETTING_OVERVIEW_HOLD_DEFAULT = ChordClickAction.PLAY_SOUND.name();

    public static final String SETTING_OVERVIEW_RIGHT_PAGE = "settings_right_page";
    public static final String SETTING_OVERVIEW_RIGHT_PAGE_DEFAULT = RightPageSetting.FAVS.name();

    public static final String SETTING_GROUP = "setting_group";
    public static final int SETTING_GROUP_DEFAULT = 1;

    public static final String SETTING_SPEED = "setting_speed";
    public static final int SETTING_SPEED_DEFAULT = 200;
    /**
     * A chord code in the dash-separated format used elsewhere, with one fret value per string and
     * six values in all.
     */
    public static final String SETTING_SPEED_PLAY_CHORD = "3-2-0-0-0-3";

    // vars

    public static final String[] STRINGS = {"le", "a", "d", "g", "b", "he"};
    public static final Note[] TUNING = {Note.E, Note.A, Note.D, Note.G, Note.B, Note.E};
    public static final int STRING_COUNT = STRINGS.length;
    /**
     * Number of fret rows below the open row on the search-by-shape diagram; a touch below the
     * last row is clamped to it.
     */
    public static final int FRETS_COUNT = 5;

    public static final String PAGE_KIND_KEY = "pageKind";

    /**
     * Returns the sharp name followed by its flat twin. For example, "F#" with wideSlash gives "F#
     * / Gb", and without it gives "F#/Gb". Any other input, including a sharp with a suffix such
     * as "C#m", is returned unchanged.
     */
    public static String getSharpChordWithFlat(String chord, boolean wideSlash) {
        if (chord.contains("#")) {
            String spacer = wideSlash ? " " : "";
            switch (chord) {
                case "C#":
                    return "C#" + spacer + "/" + spacer + "Db";
                case "D#":
                    return "D#" + spacer + "/" + spacer + "Eb";
                case "F#":
                    return "F#" + spacer + "/" + spacer + "Gb";
                case "G#":
                    return "G#" + spacer + "/" + spacer + "Ab";
                case "A#":
                    return "A#" + spacer + "/" + spacer + "Bb";
            }
        }
        return chord;
    }
}
