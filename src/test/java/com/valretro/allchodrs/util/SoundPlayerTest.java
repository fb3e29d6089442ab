/*
 * Plays chords through SoundPlayer, either from the UI or by calling playSound() with a fret code.
 * Each test compares started() with one sample name per sounding string, lowest string first. The
 * background executor is run by hand, which lets one test hold the first chord's work on another
 * thread while a second chord starts.
 */
package com.valretro.allchodrs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.valretro.allchodrs.AppTestBase;
import com.valretro.allchodrs.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;

/**
 * Chords strummed from the raw samples.
 */
public class SoundPlayerTest extends AppTestBase {

    @Before
    public void startApp() {
        start();
    }

    @Test
    public void holdingADiagramStrumsEachSoundingStringInOrder() {
        ViewGroup naturals = activity.getPagerAdapter().getItem(0).getView()
                .findViewById(R.id.mainChooserLayout);
        click(naturals.getChildAt(0));
        GridView grid = activity.getChordFragment().getView().findViewById(R.id.lv_list);
        // The first root in the main row opens the C page, whose first diagram is C major
        // x-3-2-0-1-0; under the default hold action, holding it plays.
        grid.getChildAt(0).performLongClick();
        settle();

        assertEquals(Arrays.asList("a3", "d2", "g0", "b1", "he0"), started());
    }

    @Test
    public void theElectricInstrumentUsesItsOwnSamples() {
        StorageUtils.saveStringPref("settings_instrument_type", "electric");
        // The instrument pref stored just before the call picks the e_ samples.
        SoundPlayer.getInstance().playSound("x-3-2-0-1-0");
        settle();

        assertEquals(Arrays.asList("e_a3", "e_d2", "e_g0", "e_b1", "e_he0"), started());
    }

    @Test
    public void aNewChordCancelsTheOneStillPlaying() {
        // The first chord is replaced before any background work runs, so only D x-x-0-2-3-2
        // starts.
        SoundPlayer.getInstance().playSound("3-2-0-0-0-3");
        SoundPlayer.getInstance().playSound("x-x-0-2-3-2");
        settle();

        assertEquals(Arrays.asList("d0", "g2", "b3", "he2"), started());
    }

    @Test
    public void aNewChordReleasesThePlayersThatTheOneBeforeWasStillMaking() throws Exception {
        Semaphore making = new Semaphore(0);
        Semaphore goOn = new Semaphore(0);
        // Once two players exist, the provider signals making and blocks on goOn, which pauses the
        // first chord midway on the thread started below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (players.size() == 2) {
                making.release();
                goOn.acquireUninterruptibly();
            }
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
        SoundPlayer.getInstance().playSound("3-2-0-0-0-3");
        // Only one background task runs on this thread, so the second chord's work stays queued
        // until settle().
        Thread first = new Thread(background::runNext);
        first.start();
        making.acquire();
        // This is played while the first chord is blocked making its players.
        SoundPlayer.getInstance().playSound("x-x-0-2-3-2");
        goOn.release();
        first.join();
        settle();

        // Both players made for the first chord end up released, and only the second chord starts.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(Arrays.asList("d0", "g2", "b3", "he2"), started());
    }

    @Test
    public void aMissingSampleStopsTheWholeChord() {
        // The code is the C chord above except for fret 16 on the last string; no string starts,
        // including those before it.
        SoundPlayer.getInstance().playSound("x-3-2-0-1-16");
        settle();

        assertEquals(Collections.emptyList(), started());
    }

    @Test
    public void theSpeedSetInSettingsSpacesTheStringsAndTheTestButtonPlays() {
        click(activity.getPagerAdapter().getItem(0).getView().findViewById(R.id.btn_settings));
        SeekBar speed = dialog().findViewById(R.id.sb_speed_setting);
        speed.setProgress(200);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        // By the slider mapping, progress 200 is stored as 50 + 2 × 200 = 450.
        assertEquals(450, StorageUtils.loadIntPref("setting_speed"));

        dialog().findViewById(R.id.btn_test_speed).performClick();
        long begin = System.nanoTime();
        background.runAll();
        long millis = (System.nanoTime() - begin) / 1_000_000;

        assertEquals(Arrays.asList("le3", "a2", "d0", "g0", "b0", "he3"), started());
        // The bound is 6 × 450 − 50 = 2650 ms for the six strings of the test chord.
        assertTrue(millis + " ms", millis >= 6 * 450 - 50);
    }
}
