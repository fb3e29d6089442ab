/*
 * Tests the quick start guide that a first start shows as the latest dialog. The next button steps
 * through four pages to Finish, closes the guide and stores that it was shown, so a later start
 * does not open it again. The other tests cover the summary text of a group choice and the note
 * that opens the settings. shownPage finds the single visible page among the four ids.
 */
package com.valretro.allchodrs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Test;

/**
 * The quick start guide of a first start.
 */
public class QuickStartTest extends AppTestBase {

    private static final int[] PAGES = {R.id.cmp_chords_group_chooser, R.id.cmp_overview,
            R.id.cmp_right_page_settings, R.id.qs_note};

    /**
     * Returns the index of the visible page, or -1 if none is shown. The assert inside fails as
     * soon as a second page is also visible.
     */
    private static int shownPage(Dialog guide) {
        int shown = -1;
        for (int i = 0; i < PAGES.length; i++) {
            if (guide.findViewById(PAGES[i]).isShown()) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void guideStepsThroughItsPagesToFinishAndDoesNotReturn() {
        start();
        QuickStart guide = (QuickStart) dialog();
        TextView next = guide.findViewById(R.id.btn_qs_next);
        assertTrue(guide.isShowing());
        assertEquals(0, shownPage(guide));
        // This summary belongs to group 1, the default seeded on a first start.
        assertEquals("More chord types, sharp roots included.",
                ((TextView) guide.findViewById(R.id.tv_selected_chords)).getText().toString());

        for (int page = 1; page < PAGES.length; page++) {
            click(next);
            assertEquals(page, shownPage(guide));
        }
        // After the last page the button reads Finish, and tapping it closes the guide.
        assertEquals("Finish", next.getText().toString());
        click(next);
        assertFalse(guide.isShowing());
        assertTrue(StorageUtils.loadBoolPref("quick_start_shown"));

        // After a restart the latest dialog is still the same guide object, so no new dialog was
        // shown.
        controller.pause().stop().destroy();
        start();
        assertSame(guide, dialog());
    }

    @Test
    public void aGroupChoiceShowsItsSummary() {
        start();
        // Choosing the third group stores the value 2, so group values count from zero.
        click(dialog().findViewById(R.id.chck_group_3));
        assertEquals("All chord types on every root.",
                ((TextView) dialog().findViewById(R.id.tv_selected_chords)).getText().toString());
        assertEquals(2, StorageUtils.loadIntPref("setting_group"));
    }

    @Test
    public void tappingTheNoteOpensTheSettings() {
        start();
        QuickStart guide = (QuickStart) dialog();
        // Tapping the note closes the guide, marks it as shown and opens the settings dialog in
        // its place.
        click(guide.findViewById(R.id.tv_qs_note));

        assertFalse(guide.isShowing());
        assertTrue(StorageUtils.loadBoolPref("quick_start_shown"));
        assertTrue(dialog() instanceof SettingsDialog);
        assertTrue(dialog().isShowing());
    }
}
