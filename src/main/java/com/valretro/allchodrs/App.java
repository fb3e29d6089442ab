package com.valretro.allchodrs;

import android.app.Application;

import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.StorageUtils;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Holds the last created Application so code without a Context can reach resources and preferences
 * through getInstance().
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // DBFlow is initialised before anything else so database access elsewhere never runs
        // against an uninitialised FlowManager.
        FlowManager.init(new FlowConfig.Builder(this).build());
        instance = this;
        initSettings();
    }

    private void initSettings() {
        // The stored value is a schema level: each block below seeds the defaults added at that
        // level, and level 2 marks both as done.
        int i = StorageUtils.loadIntPref(this, "settings_initialized");
        if (i < 1) {
            StorageUtils.saveStringPref(this, "setting_hand", Constants.SETTING_HAND_DEFAULT);
            StorageUtils.saveIntPref(this, "setting_group", 1);
            StorageUtils.saveIntPref(this, "setting_speed", 200);
        }
        // Installs at level 1 get only the newer defaults, leaving their earlier choices
        // untouched.
        if (i < 2) {
            StorageUtils.saveStringPref(this, "settings_instrument_type", Constants.SETTING_INSTRUMENT_TYPE_DEFAULT);
            StorageUtils.saveStringPref(this, "settings_overview_click", Constants.SETTING_OVERVIEW_CLICK_DEFAULT);
            StorageUtils.saveStringPref(this, "settings_overview_hold", Constants.SETTING_OVERVIEW_HOLD_DEFAULT);
            StorageUtils.saveBoolPref(this, "settings_keep_screen_on", true);
            StorageUtils.saveStringPref(this, "settings_right_page", Constants.SETTING_OVERVIEW_RIGHT_PAGE_DEFAULT);
            StorageUtils.saveIntPref(this, "settings_initialized", 2);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
