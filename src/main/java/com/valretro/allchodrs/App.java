/*
 * Sets up the application once per process: it starts the DBFlow database layer, keeps the
 * instance in a static field for code that has no Context, and writes default settings on first
 * run. initSettings works as a stepwise migration keyed by a stored marker, so preferences added
 * later can be filled in on devices that already hold the earlier ones.
 */
package com.valretro.allchodrs;

import android.app.Application;

import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.StorageUtils;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The database layer is initialised before the instance is published, so any code reaching
        // App.getInstance() finds it ready.
        FlowManager.init(new FlowConfig.Builder(this).build());
        instance = this;
        initSettings();
    }

    private void initSettings() {
        // The marker gates each group of defaults: with 0 both blocks run and the marker becomes
        // 2; with 1 only the second block runs; with 2 or more nothing is overwritten.
        int i = StorageUtils.loadIntPref(this, Constants.SETTING_INITIALIZED);
        if (i < 1) {
            StorageUtils.saveStringPref(this, Constants.SETTING_HAND, Constants.SETTING_HAND_DEFAULT);
            StorageUtils.saveIntPref(this, Constants.SETTING_GROUP, Constants.SETTING_GROUP_DEFAULT);
            StorageUtils.saveIntPref(this, Constants.SETTING_SPEED, Constants.SETTING_SPEED_DEFAULT);
        }
        if (i < 2) {
            StorageUtils.saveStringPref(this, Constants.SETTING_INSTRUMENT_TYPE, Constants.SETTING_INSTRUMENT_TYPE_DEFAULT);
            StorageUtils.saveStringPref(this, Constants.SETTING_OVERVIEW_CLICK, Constants.SETTING_OVERVIEW_CLICK_DEFAULT);
            StorageUtils.saveStringPref(this, Constants.SETTING_OVERVIEW_HOLD, Constants.SETTING_OVERVIEW_HOLD_DEFAULT);
            StorageUtils.saveBoolPref(this, Constants.SETTING_KEEP_SCREEN_ON, Constants.SETTING_KEEP_SCREEN_ON_DEFAULT);
            StorageUtils.saveStringPref(this, Constants.SETTING_OVERVIEW_RIGHT_PAGE, Constants.SETTING_OVERVIEW_RIGHT_PAGE_DEFAULT);
            // This one write covers both blocks, because any value below 1 is also below 2.
            StorageUtils.saveIntPref(this, Constants.SETTING_INITIALIZED, 2);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
