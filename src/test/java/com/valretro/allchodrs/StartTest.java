package com.valretro.allchodrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.valretro.allchodrs.fragment.ChordChooserFragment;
import com.valretro.allchodrs.util.ChordsDatabase;
import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startOpensTheDatabaseAndShowsTheChooserAndTheRightPage() {
        start();

        assertTrue(activity.getDatabasePath(ChordsDatabase.DB_NAME).exists());
        assertEquals(2, activity.getPagerAdapter().getCount());
        ChordChooserFragment chooser = (ChordChooserFragment) activity.getPagerAdapter().getItem(0);
        List<String> labels = texts(chooser.getView());
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("C ", "D ", "E ", "F ", "G ",
                "A ", "B ", "C# / Db", "D# / Eb", "F# / Gb", "G# / Ab", "A# / Bb")));
        assertSame(activity.getFavsFragment(), activity.getPagerAdapter().getItem(1));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void rightPageFollowsTheSetting() {
        StorageUtils.saveStringPref("settings_right_page", "SEARCH");
        start();

        assertSame(activity.getSearchFragment(), activity.getPagerAdapter().getItem(1));
    }
}
