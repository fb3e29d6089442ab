/*
 * Checks how ChordOverview draws one chord_adapter_item from a fret code: the mark in each string
 * slot, the finger numbers, barres, the start fret, the string tones and the mirroring for the
 * left hand. diagram() binds a fresh item to a ChordEntity whose name is always C, so only the
 * code varies. marks() and barres() turn the drawn views into short strings. Finger numbers are
 * switched on before every test, and each test stores any other preference before drawing, since
 * diagram() draws right away.
 */
package com.valretro.allchodrs.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules that a chord diagram is drawn by.
 */
public class ChordOverviewTest extends AppTestBase {

    /**
     * The six string slots in left-to-right order; for the right hand this is the order of the
     * fret code.
     */
    private static final int[] SLOTS = {R.id.iv_chord_strume, R.id.iv_chord_strumh,
            R.id.iv_chord_strumg, R.id.iv_chord_strumd, R.id.iv_chord_struma, R.id.iv_chord_strumE};

    @Before
    public void startApp() {
        start();
        StorageUtils.saveBoolPref("settings_show_finger_num", true);
    }

    private View diagram(String code) {
        View item = LayoutInflater.from(activity).inflate(R.layout.chord_adapter_item, null);
        // The name stays C for every code; in the left-hand test the Bm code still yields Bm
        // tones, so the drawing follows the code.
        ChordEntity chord = new ChordEntity("C");
        chord.setCode(code);
        new ChordOverview(item, PageKindEnum.CHORDS, activity).setChord(chord);
        return item;
    }

    /**
     * Per slot from the left: the finger number, "x" for a muted string, "o" for an open one.
     */
    private static List<String> marks(View item) {
        List<String> marks = new ArrayList<>();
        for (int slot : SLOTS) {
            ViewGroup string = item.findViewById(slot);
            int image = shadowOf(((ImageView) string.getChildAt(0)).getDrawable()).getCreatedFromResId();
            // The image id picks x or o; any other slot reads its finger number from the second
            // child.
            marks.add(image == R.drawable.muted ? "x" : image == R.drawable.open ? "o"
                    : ((TextView) string.getChildAt(1)).getText().toString());
        }
        return marks;
    }

    /**
     * Each barre as its left margin and width in pixels.
     */
    private static List<String> barres(View item) {
        ViewGroup frame = item.findViewById(R.id.fl_barre_marks);
        List<String> barres = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getChildAt(i).getLayoutParams();
            barres.add(params.leftMargin + "+" + params.width);
        }
        return barres;
    }

    @Test
    public void fingersAreNumberedFretByFretWithBarres() {
        View c = diagram("x-3-2-0-1-0");
        // C uses three fingers on three frets, so no barre is drawn.
        assertEquals(Arrays.asList("x", "3", "2", "o", "1", "o"), marks(c));
        assertEquals(Arrays.asList(), barres(c));

        // six pressed strings for four fingers force a barre over the whole first fret
        View f = diagram("1-3-3-2-1-1");
        assertEquals(Arrays.asList("1", "3", "4", "2", "1", "1"), marks(f));
        assertEquals(Arrays.asList("30+110"), barres(f));

        // Bm x-2-4-4-3-2 puts finger 1 on both fret-2 strings; its barre starts further right than
        // F's and is narrower, since the first string is muted.
        View bm = diagram("x-2-4-4-3-2");
        assertEquals(Arrays.asList("x", "1", "3", "4", "2", "1"), marks(bm));
        assertEquals(Arrays.asList("52+88"), barres(bm));

        // the two highest strings on one fret share a finger
        View dsus4 = diagram("x-x-0-2-3-3");
        assertEquals(Arrays.asList("x", "x", "o", "1", "2", "2"), marks(dsus4));
        assertEquals(Arrays.asList("118+22"), barres(dsus4));
    }

    @Test
    public void aChordAboveTheFifthFretStartsAtItsLowestFret() {
        // The lowest fret, 8, becomes the first drawn row: the marks match F 1-3-3-2-1-1, which is
        // this code shifted down seven frets.
        View high = diagram("8-10-10-9-8-8");
        assertEquals("8", ((TextView) high.findViewById(R.id.tv_chord_overview_fret_number)).getText());
        assertEquals(View.VISIBLE, high.findViewById(R.id.iv_chord_overview_top).getVisibility());
        assertEquals(Arrays.asList("1", "3", "4", "2", "1", "1"), marks(high));
        assertEquals(26, ((FrameLayout.LayoutParams) high.findViewById(SLOTS[0]).getLayoutParams()).topMargin);

        View low = diagram("x-3-2-0-1-0");
        assertEquals("", ((TextView) low.findViewById(R.id.tv_chord_overview_fret_number)).getText());
        assertEquals(View.GONE, low.findViewById(R.id.iv_chord_overview_top).getVisibility());
    }

    @Test
    public void stringTonesShowWhenSet() {
        // Tones stay hidden until the pref is set.
        assertEquals(View.GONE, diagram("x-3-2-0-1-0").findViewById(R.id.string_tones_layout).getVisibility());

        StorageUtils.saveBoolPref("settings_show_strum_tone", true);
        View c = diagram("x-3-2-0-1-0");
        // C x-3-2-0-1-0 sounds C E G C E on its five played strings, and the muted string's text
        // is empty.
        assertEquals(Arrays.asList("C", "E", "G", "C", "E"), texts(c.findViewById(R.id.string_tones_layout)));
        assertEquals("", ((TextView) ((ViewGroup) c.findViewById(R.id.string_tones_layout)).getChildAt(0)).getText());
    }

    @Test
    public void theLeftHandMirrorsStringsBarresAndTones() {
        StorageUtils.saveStringPref("setting_hand", "left");
        StorageUtils.saveBoolPref("settings_show_strum_tone", true);

        // The left hand reverses the slots, so x-3-2-0-1-0 reads from the highest string as o 1 o
        // 2 3 x, with the same fingers.
        assertEquals(Arrays.asList("o", "1", "o", "2", "3", "x"), marks(diagram("x-3-2-0-1-0")));
        View bm = diagram("x-2-4-4-3-2");
        assertEquals(Arrays.asList("1", "2", "4", "3", "1", "x"), marks(bm));
        // The mirrored Bm barre keeps its width of 88 but moves from 52 to 30. Its tones run from
        // the highest string: F# D B F# B, the reverse of B F# B D F#.
        assertEquals(Arrays.asList("30+88"), barres(bm));
        assertEquals(Arrays.asList("F#", "D", "B", "F#", "B"), texts(bm.findViewById(R.id.string_tones_layout)));
    }
}
