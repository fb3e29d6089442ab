/*
 * Checks the preferences that App seeds on start. A fresh start stores every default and sets the
 * settings level to 2. An install already at level 1 keeps its hand setting, but its instrument
 * type goes back to acoustic, because the level-2 defaults are written over whatever was stored.
 */
package com.valretro.allchodrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valretro.allchodrs.util.StorageUtils;

import org.junit.Test;

/**
 * The settings that App seeds before any page reads them.
 */
public class AppDefaultsTest extends AppTestBase {

    @Test
    public void aFirstStartSeedsEveryDefault() {
        start();
        assertEquals("right", StorageUtils.loadStringPref("setting_hand"));
        // The group value is 1 on a fresh start. QuickStartTest reads the same value from the
        // group summary it shows first.
        assertEquals(1, StorageUtils.loadIntPref("setting_group"));
        assertEquals(200, StorageUtils.loadIntPref("setting_speed"));
        assertEquals("acoustic", StorageUtils.loadStringPref("settings_instrument_type"));
        assertEquals("SHOW_OPTIONS", StorageUtils.loadStringPref("settings_overview_click"));
        assertEquals("PLAY_SOUND", StorageUtils.loadStringPref("settings_overview_hold"));
        assertTrue(StorageUtils.loadBoolPref("settings_keep_screen_on"));
        assertEquals("FAVS", StorageUtils.loadStringPref("settings_right_page"));
        assertEquals(2, StorageUtils.loadIntPref("settings_initialized"));
    }

    @Test
    public void anInstallAtLevelOneGetsOnlyTheNewerDefaults() {
        StorageUtils.saveIntPref("settings_initialized", 1);
        StorageUtils.saveStringPref("setting_hand", "left");
        StorageUtils.saveStringPref("settings_instrument_type", "electric");
        // Calling onCreate again on the running application reruns the seeding without building an
        // activity, so it reads the level 1 saved just above.
        App.getInstance().onCreate();

        assertEquals("left", StorageUtils.loadStringPref("setting_hand"));
        assertEquals("acoustic", StorageUtils.loadStringPref("settings_instrument_type"));
        assertEquals(2, StorageUtils.loadIntPref("settings_initialized"));
    }
}
