/*
 * Exercises the search page by name and by shape. openSearch() starts the app, opens the page from
 * the chooser and keeps its view in page for the helpers. type() sets the name field, touch() taps
 * the shape grid at a column and row, results() reads result names, and searchLogs() collects the
 * analytics lines for searches. Results are read after settle(), since the name test shows the
 * list stays empty while only background work has run.
 */
package com.valretro.allchodrs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.adapter.SearchResultAdapter;
import com.valretro.allchodrs.dialog.TipTextDialog;
import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Search page, by name and by shape, as a user reaches it from the chooser.
 */
public class SearchTest extends AppTestBase {

    /**
     * The search page's view, set by openSearch(); each test must call that first.
     */
    private View page;

    private void openSearch() {
        start();
        click(activity.getPagerAdapter().getItem(0).getView().findViewById(R.id.btn_search));
        page = activity.getSearchFragment().getView();
    }

    private void type(String text) {
        ((EditText) page.findViewById(R.id.et_search_chord_name)).setText(text);
        settle();
    }

    private List<String> results() {
        SearchResultAdapter adapter = (SearchResultAdapter) ((ListView) page
                .findViewById(R.id.lv_search_results)).getAdapter();
        List<String> results = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            results.add(adapter.getItem(i).getName());
        }
        return results;
    }

    /**
     * Touches the shape grid at a string's column and a row: 0 the open row, then the frets.
     */
    private void touch(int column, int row) {
        // Worked example: column 2, row 3 gives x = 14 + 57 + 10 = 81 and y = 104.1 + 10 = 114.1.
        float x = 14 + 28.5f * column + 10;
        // Row r at base fret n sets fret n + r − 1; at fret 8 in the left-hand test, row 3 becomes
        // fret 10.
        float y = 34.7f * row + 10;
        page.findViewById(R.id.iv_search_overview).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
    }

    private List<String> searchLogs() {
        // Keeps only messages under the FirebaseAnalytics tag that start with "logEvent search",
        // so other events are ignored.
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent search")) {
                logs.add(item.msg);
            }
        }
        return logs;
    }

    @Test
    public void searchButtonOpensTheSearchPageAndItsTipOnce() {
        openSearch();

        assertEquals(1, activity.getPager().getCurrentItem());
        assertSame(activity.getSearchFragment(), activity.getPagerAdapter().getItem(1));
        Dialog tip = dialog();
        assertTrue(tip instanceof TipTextDialog);
        assertEquals("Search chords by name, e.g. C#m7, or by shape: tap the strings on the fret board.",
                ((TextView) tip.findViewById(R.id.tv_tip_text)).getText().toString());
        // The tip is marked as shown as soon as it opens, before OK is tapped.
        assertTrue(StorageUtils.loadBoolPref("tipSearchShown"));
        click(tip.findViewById(R.id.btn_tip_ok));

        activity.onBackPressed();
        settle();
        click(activity.getPagerAdapter().getItem(0).getView().findViewById(R.id.btn_search));
        assertEquals(1, activity.getPager().getCurrentItem());
        // The second visit reuses the same dialog object and does not show it again.
        assertSame(tip, dialog());
        assertFalse(tip.isShowing());
    }

    @Test
    public void typingListsMatchingChordsAndAResultOpensItsVariants() {
        openSearch();
        ((EditText) page.findViewById(R.id.et_search_chord_name)).setText("am");
        // Running only the background work leaves the list empty; the results arrive after
        // settle().
        background.runAll();
        assertTrue("the list is filled on the main thread only", results().isEmpty());
        settle();
        List<String> minor = results();
        // Matching ignores case: "am" lists Am first, then the other A minor types.
        assertEquals(Arrays.asList("Am", "Am7", "Amaj7", "Am6"), minor.subList(0, 4));
        // A result row splits the root, shown with both names for A#, from the type, whose text
        // keeps a leading space.
        assertEquals(Arrays.asList("A#/Bb", " m"), texts(((ListView) page
                .findViewById(R.id.lv_search_results)).getAdapter().getView(minor.indexOf("A#m"), null, null)));

        click(page.findViewById(R.id.btn_search_clear));
        assertEquals("", ((EditText) page.findViewById(R.id.et_search_chord_name)).getText().toString());
        assertTrue(results().isEmpty());

        type("c#m7");
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the later check proves that opening a result hides it.
        keyboard.showSoftInput(page.findViewById(R.id.et_search_chord_name), 0);
        ListView list = page.findViewById(R.id.lv_search_results);
        click(list.getChildAt(0).findViewById(R.id.tv_chord_search_result_title));

        assertEquals(2, activity.getPager().getCurrentItem());
        // The result opens the variants page of C#m7 as page 2.
        assertEquals(Arrays.asList("C# / Db", " m7", "variants"),
                texts(activity.getChordAlternativesFragment().getView()).subList(0, 3));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void shapeGridListsChordsOfTheShapeMovesAndPlaysIt() {
        openSearch();
        type("am");
        click(page.findViewById(R.id.chck_by_shape));
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_by_shape).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.v_by_name).getVisibility());
        // Switching to the shape view clears the name results even though "am" is still typed.
        assertTrue(results().isEmpty());

        // Worked trace from the all-open grid: (0,0) drops the lowest string, (1,3) sets fret 3,
        // (2,2) sets fret 2 and (4,1) sets fret 1. That gives x-3-2-0-1-0, which lists C.
        touch(0, 0);
        touch(1, 3);
        touch(2, 2);
        touch(4, 1);
        assertEquals(Arrays.asList("C"), results());

        click(page.findViewById(R.id.btn_search_play));
        assertEquals(Arrays.asList("a3", "d2", "g0", "b1", "he0"), started());

        // Touching the same cell again sets that string back to open, giving x-3-2-0-0-0, which is
        // listed as Cmaj7.
        touch(4, 1);
        assertEquals(Arrays.asList("Cmaj7"), results());

        click(page.findViewById(R.id.btn_search_shape_clear));
        click(page.findViewById(R.id.btn_search_play));
        // The clear button returns the grid to all six strings open.
        assertEquals(Arrays.asList("le0", "a0", "d0", "g0", "b0", "he0"), started());
    }

    @Test
    public void fretButtonsMoveTheGridBetweenTheFirstAndEleventhFret() {
        openSearch();
        click(page.findViewById(R.id.chck_by_shape));
        TextView fret = page.findViewById(R.id.tv_search_fret_number);
        assertEquals("Fret 1", fret.getText().toString());

        // At fret 1 the up button changes nothing; down raises the fret but stops at 11, as 12
        // presses from 1 end there.
        click(page.findViewById(R.id.btn_search_fret_up));
        assertEquals("Fret 1", fret.getText().toString());
        for (int i = 0; i < 12; i++) {
            click(page.findViewById(R.id.btn_search_fret_down));
        }
        assertEquals("Fret 11", fret.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_search_overview_top).getVisibility());

        // Row 5 at fret 11 gives 11 + 5 − 1 = 15; for the right hand, column 5 is the highest
        // string.
        touch(5, 5);
        click(page.findViewById(R.id.btn_search_play));
        assertEquals(Arrays.asList("le0", "a0", "d0", "g0", "b0", "he15"), started());
    }

    @Test
    public void theLeftHandResetsTheGridAndReversesTheCodeStringByString() {
        openSearch();
        click(page.findViewById(R.id.chck_by_shape));
        touch(0, 1);
        // The touch made before this leaves no trace in the final code, because the grid is reset
        // when the hand changes.
        StorageUtils.saveStringPref("setting_hand", "left");
        settle();
        // Seven presses move the grid to fret 8.
        for (int i = 0; i < 7; i++) {
            click(page.findViewById(R.id.btn_search_fret_down));
        }

        // With the left hand, column 0 is the highest string. These touches give he8 b8 g9 d10 a10
        // le8, which is listed as C and played from the lowest string up.
        touch(0, 1);
        touch(1, 1);
        touch(2, 2);
        touch(3, 3);
        touch(4, 3);
        touch(5, 1);
        assertEquals(Arrays.asList("C"), results());
        click(page.findViewById(R.id.btn_search_play));
        assertEquals(Arrays.asList("le8", "a10", "d10", "g9", "b8", "he8"), started());
    }

    @Test
    public void searchesAreLoggedButNotEmptyOnesOrTheOpenShape() {
        openSearch();
        // Of these steps only "am" and the 0-2-0-0-0-0 shape are logged; the emptied text and the
        // all-open grid shown on switching are not.
        type("am");
        type("");
        click(page.findViewById(R.id.chck_by_shape));
        touch(1, 2);

        List<String> logs = searchLogs();
        assertEquals(logs.toString(), 2, logs.size());
        assertTrue(logs.get(0), logs.get(0).contains("search_term=am") && logs.get(0).contains("type=name"));
        assertTrue(logs.get(1), logs.get(1).contains("search_term=0-2-0-0-0-0") && logs.get(1).contains("type=shape"));
    }
}
