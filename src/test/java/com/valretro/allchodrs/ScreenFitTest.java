/*
 * Checks, under native graphics, that the chooser, the about and options dialogs, and the search
 * page in shape mode fit their windows. assertFits walks a view tree depth first. For each view it
 * checks the window position and size against the window, and for each text it checks the laid-out
 * height and the line breaks. assertDialogFits applies this to the latest dialog and then
 * dismisses it, so that the next click's dialog is the one read. A second test checks that the
 * seven naturals split the chooser's width evenly and that each sharp is centred on a border
 * between two naturals.
 */
package com.valretro.allchodrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chooser, the options and about dialogs and the search by shape row, drawn on the host's
 * 320x470 dp screen with real text measuring.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenFitTest extends AppTestBase {

    /**
     * Every shown view of this part lies inside the window, and every text shows whole, broken
     * between words only.
     */
    private static void assertFits(View view, View window) {
        // A hidden view returns before its children are visited, so nothing under a gone or
        // invisible parent is measured.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String where = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        // The message names the view with its position and size, so a failure shows which control
        // lies outside and by how much.
        assertTrue(where, at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            Layout layout = text.getLayout();
            // The text's laid-out height must fit the view's height less its top and bottom
            // padding. A taller layout would have its last lines cut off.
            assertTrue(where, view.getWidth() > 0 && layout.getHeight()
                    <= view.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
            // The last line is skipped because it ends at the end of the text, not at a break.
            // Every earlier line must end in whitespace, so a word split across two lines fails.
            for (int line = 0; line < layout.getLineCount() - 1; line++) {
                assertTrue(where + " breaks inside a word",
                        Character.isWhitespace(text.getText().charAt(layout.getLineEnd(line) - 1)));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertFits(((ViewGroup) view).getChildAt(i), window);
            }
        }
    }

    private static void assertDialogFits() {
        View window = dialog().getWindow().getDecorView();
        assertFits(window, window);
        dialog().dismiss();
    }

    @Test
    public void everyControlOfTheFourScreensShowsWholeInsideItsWindow() {
        start();
        View screen = activity.getWindow().getDecorView();
        View chooser = activity.getPagerAdapter().getItem(0).getView();
        assertFits(chooser, screen);

        click(chooser.findViewById(R.id.btn_info));
        assertDialogFits();

        // The first natural opens the chord list. Clicking its second grid cell then shows the
        // options dialog, which is expected to hold five entries.
        click(((ViewGroup) chooser.findViewById(R.id.mainChooserLayout)).getChildAt(0));
        click(((GridView) activity.getChordFragment().getView().findViewById(R.id.lv_list)).getChildAt(1));
        assertEquals(5, ((ViewGroup) dialog().findViewById(R.id.options_container)).getChildCount());
        assertDialogFits();

        // The pager is moved back to the chooser first, since the search button lives on that
        // page.
        activity.getPager().setCurrentItem(0);
        settle();
        click(chooser.findViewById(R.id.btn_search));
        View search = activity.getSearchFragment().getView();
        click(search.findViewById(R.id.chck_by_shape));
        // Ten taps on the fret-down button are expected to leave the label at Fret 11. The shape
        // row is then checked with that two-digit label.
        for (int i = 0; i < 10; i++) {
            click(search.findViewById(R.id.btn_search_fret_down));
        }
        assertEquals("Fret 11", ((TextView) search.findViewById(R.id.tv_search_fret_number)).getText().toString());
        assertFits(search, screen);
    }

    @Test
    public void chooserRowsShareTheWidthWithEachSharpBetweenItsNaturals() {
        start();
        View chooser = activity.getPagerAdapter().getItem(0).getView();
        ViewGroup naturals = chooser.findViewById(R.id.mainChooserLayout);
        ViewGroup sharps = chooser.findViewById(R.id.sharpChooserLayout);
        int width = chooser.getWidth();

        assertEquals(7, naturals.getChildCount());
        for (int i = 0; i < 7; i++) {
            // The left edge of child i should sit at i sevenths of the width, within 2 px. For
            // example, with a width of 700, child 3 starts at about 300.
            assertEquals(width * i / 7f, naturals.getChildAt(i).getLeft(), 2);
        }
        assertEquals(6, sharps.getChildCount());
        for (int i = 0; i < 6; i++) {
            View sharp = sharps.getChildAt(i);
            // The centre of sharp i must lie on the right edge of natural i, within 2 px. So the
            // first sharp sits on the border between the first and second naturals.
            assertEquals(naturals.getChildAt(i).getRight(), (sharp.getLeft() + sharp.getRight()) / 2f, 2);
        }
    }
}
