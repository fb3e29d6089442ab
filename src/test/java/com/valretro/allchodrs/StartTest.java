/*
 * Checks a start: the database file exists, the pager has two pages, the chooser shows all twelve
 * root labels, the right page follows its setting, and the window keeps the screen on. One test
 * recreates the activity and then changes the right-page setting. Meanwhile the test registers
 * itself for SubscriberExceptionEvent, so that errors EventBus catches in other subscribers are
 * collected and asserted empty.
 */
package com.valretro.allchodrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.valretro.allchodrs.fragment.ChordChooserFragment;
import com.valretro.allchodrs.util.ChordsDatabase;
import com.valretro.allchodrs.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StartTest extends AppTestBase {

    private final List<Throwable> failures = new ArrayList<>();

    @Test
    public void startOpensTheDatabaseAndShowsTheChooserAndTheRightPage() {
        start();

        assertTrue(activity.getDatabasePath(ChordsDatabase.DB_NAME).exists());
        assertEquals(2, activity.getPagerAdapter().getCount());
        ChordChooserFragment chooser = (ChordChooserFragment) activity.getPagerAdapter().getItem(0);
        List<String> labels = texts(chooser.getView());
        // The natural labels end in a space, and each sharp carries both of its names, so the
        // strings must match exactly.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("C ", "D ", "E ", "F ", "G ",
                "A ", "B ", "C# / Db", "D# / Eb", "F# / Gb", "G# / Ab", "A# / Bb")));
        assertSame(activity.getFavsFragment(), activity.getPagerAdapter().getItem(1));
        // The keep-screen-on default is true on a first start, so the flag is expected on the
        // window.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * EventBus posts this event when another subscriber throws. Collecting it lets the test fail
     * on errors that would otherwise only be logged.
     */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Test
    public void aRecreatedActivityKeepsNoOldPagesOrPagerListeners() {
        start();
        controller.recreate();
        activity = controller.get();
        settle();
        // After recreation the fragment manager holds exactly one fragment. Pages left over from
        // the first activity would raise this count.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // Registering before the setting changes means an exception thrown while the new right
        // page is handled ends up in failures.
        EventBus.getDefault().register(this);
        StorageUtils.saveStringPref("settings_right_page", "SEARCH");
        settle();
        assertEquals(Collections.emptyList(), failures);
        assertSame(activity.getSearchFragment(), activity.getPagerAdapter().getItem(1));
    }

    @Test
    public void rightPageFollowsTheSetting() {
        // The setting is saved before start, so the pager is built with the search page from the
        // outset, not switched afterwards.
        StorageUtils.saveStringPref("settings_right_page", "SEARCH");
        start();

        assertSame(activity.getSearchFragment(), activity.getPagerAdapter().getItem(1));
    }
}
