/*
 * Drives the settings dialog from the chooser's settings button and checks each control three
 * ways: what it shows from stored preferences, what it writes back through StorageUtils, and what
 * it changes elsewhere. Those effects are the window flags, the sound samples, the chooser rows,
 * the chord list and the pager's second page. The settings field is set only by openSettings(), so
 * each test calls start() first and reopens the dialog after dismiss() to see values read back.
 */
package com.valretro.allchodrs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Test;

/**
 * The settings dialog, opened from the chooser's settings button.
 */
public class SettingsDialogTest extends AppTestBase {

    /**
     * The dialog last opened by openSettings(); a test that dismissed it must reopen before
     * reading controls again.
     */
    private SettingsDialog settings;

    /**
     * The chooser is the pager's first page; its view holds the settings, favorites and search
     * buttons and the root rows.
     */
    private View chooser() {
        return activity.getPagerAdapter().getItem(0).getView();
    }

    private void openSettings() {
        click(chooser().findViewById(R.id.btn_settings));
        // The cast holds only if the settings button opens a SettingsDialog; otherwise the test
        // fails here with a ClassCastException.
        settings = (SettingsDialog) dialog();
    }

    /**
     * Serves both the tab buttons and the check boxes, since every id passed in is read through
     * the Checkable interface.
     */
    private boolean checked(int id) {
        return ((Checkable) settings.findViewById(id)).isChecked();
    }

    @Test
    public void eachTabShowsItsPanel() {
        start();
        openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_chord).getVisibility());

        click(settings.findViewById(R.id.btn_setting_app));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_app).getVisibility());
        // Hidden panels are INVISIBLE, not GONE, so the assertions must use that exact value.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.settings_chord).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.settings_instrument).getVisibility());
        assertTrue(checked(R.id.btn_setting_app));
        assertFalse(checked(R.id.btn_setting_chord));
    }

    @Test
    public void storedValuesShowAndChangesReachTheWindowAndTheSoundPlayer() {
        start();
        openSettings();
        // With nothing stored, the dialog shows the screen kept on, the right hand and the
        // acoustic samples.
        assertTrue(checked(R.id.chck_keep_screen_on));
        assertTrue(checked(R.id.chck_hand_right));
        assertTrue(checked(R.id.chck_instrument_acoustic));

        // One click turns keep-screen-on off, and the flag is gone from the activity's window at
        // once, not only from storage.
        click(settings.findViewById(R.id.chck_keep_screen_on));
        assertFalse(StorageUtils.loadBoolPref("settings_keep_screen_on"));
        assertEquals(0, activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        click(settings.findViewById(R.id.chck_hand_left));
        click(settings.findViewById(R.id.chck_instrument_electric));
        assertEquals("left", StorageUtils.loadStringPref("setting_hand"));
        assertTrue(checked(R.id.chck_instrument_electric));
        assertFalse(checked(R.id.chck_instrument_acoustic));
        // With electric picked, the test button's first sample carries the e_ prefix; in
        // SoundPlayerTest the acoustic run of the same button starts with le3.
        click(settings.findViewById(R.id.btn_test_speed));
        assertEquals("e_le3", started().get(0));
    }

    @Test
    public void speedSliderAndStoredSpeedMapBothWays() {
        start();
        // The asserted pairs all fit stored = 50 + 2 × progress: stored 120 is shown as 35, slider
        // 10 is stored as 70, and 200 is stored as 450 in SoundPlayerTest. For example, (120 − 50)
        // / 2 = 35.
        StorageUtils.saveIntPref("setting_speed", 120);
        openSettings();
        SeekBar speed = settings.findViewById(R.id.sb_speed_setting);
        assertEquals(35, speed.getProgress());

        speed.setProgress(10);
        // setProgress alone stores nothing; the value is written only when the listener's
        // onStopTrackingTouch runs, as after a real drag.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(70, StorageUtils.loadIntPref("setting_speed"));

        settings.dismiss();
        // By that mapping a stored 0 falls below the slider's range ((0 − 50) / 2 = −25), and it
        // is shown as progress 0.
        StorageUtils.saveIntPref("setting_speed", 0);
        openSettings();
        assertEquals(0, ((SeekBar) settings.findViewById(R.id.sb_speed_setting)).getProgress());
    }

    @Test
    public void clickAndHoldActionsAreStoredAndReadBackByName() {
        start();
        openSettings();
        Spinner click = settings.findViewById(R.id.spn_click_action);
        Spinner hold = settings.findViewById(R.id.spn_hold_action);
        assertEquals("Show options", click.getSelectedItem().toString());
        assertEquals("Play sound", hold.getSelectedItem().toString());

        click.setSelection(1);
        hold.setSelection(2);
        settle();
        // The stored values are the action names, not the spinner positions: click position 1
        // becomes SHOW_VARIANTS and hold position 2 becomes SHOW_OPTIONS.
        assertEquals("SHOW_VARIANTS", StorageUtils.loadStringPref("settings_overview_click"));
        assertEquals("SHOW_OPTIONS", StorageUtils.loadStringPref("settings_overview_hold"));

        settings.dismiss();
        openSettings();
        // The reopened dialog maps the stored name back to position 1.
        assertEquals(1, ((Spinner) settings.findViewById(R.id.spn_click_action)).getSelectedItemPosition());
    }

    @Test
    public void chordGroupsAndDiagramOptionsReachTheChooserAndThePages() {
        start();
        openSettings();
        ViewGroup groups = (ViewGroup) settings.findViewById(R.id.chck_group_1).getParent();
        assertTrue(checked(R.id.chck_group_2));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_selected_chords).getVisibility());

        click(groups.findViewById(R.id.chck_group_1));
        click(settings.findViewById(R.id.chck_show_finger_numbers));
        settings.dismiss();
        // Group 1 is stored as 0, and for that value the chooser hides its sharp row;
        // ChordPagesTest shows the row again for 2.
        assertEquals(0, StorageUtils.loadIntPref("setting_group"));
        assertTrue(StorageUtils.loadBoolPref("settings_show_finger_num"));
        assertEquals(View.GONE, chooser().findViewById(R.id.sharpChooserLayout).getVisibility());

        click(((ViewGroup) chooser().findViewById(R.id.mainChooserLayout)).getChildAt(0));
        GridView chords = activity.getChordFragment().getView().findViewById(R.id.lv_list);
        // With group 0 the C root lists 3 chords, against the 8 listed for C# in ChordPagesTest.
        assertEquals(3, chords.getAdapter().getCount());
    }

    @Test
    public void rightPageChangeSwapsThePageWhileAnotherIsShown() {
        start();
        click(((ViewGroup) chooser().findViewById(R.id.mainChooserLayout)).getChildAt(0));
        assertSame(activity.getChordFragment(), activity.getPagerAdapter().getItem(1));

        openSettings();
        click(settings.findViewById(R.id.btn_setting_app));
        click(settings.findViewById(R.id.chck_search));
        assertEquals("SEARCH", StorageUtils.loadStringPref("settings_right_page"));
        // The swap happens while the chord page is on screen, not only on the next return to the
        // chooser.
        assertSame(activity.getSearchFragment(), activity.getPagerAdapter().getItem(1));

        settings.dismiss();
        activity.onBackPressed();
        settle();
        // Going back to the chooser keeps search as the right page instead of putting favorites
        // back.
        assertSame(activity.getSearchFragment(), activity.getPagerAdapter().getItem(1));
    }
}
