/*
 * Reads and writes string, int and boolean settings in one private SharedPreferences file, and
 * resolves resource ids by field name. Every save writes with apply(), mirrors the value as a
 * Firebase user property, and posts a SettingsUpdate on the default EventBus with the value as a
 * string. Listeners such as the search helper learn of setting changes through that event. Each
 * operation also has an overload that uses the application instance as its context.
 */
package com.valretro.allchodrs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.model.events.SettingsUpdate;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public class StorageUtils {

    private static final String SHARED_PREFERENCES_KEY = "prefs";
    public static final String EMPTY_STRING = "";

    /**
     * methods for saving and retrieving values from SharedPreferences
     */

    public static int getResourceId(String pVariableName, Class<?> pClass) {
        // Reads a public static int field by reflection, for example getResourceId("a3",
        // R.raw.class). Any failure, such as a missing field, is logged and returns 0, which
        // callers treat as "not found".
        try {
            Field idField = pClass.getField(pVariableName);
            return idField.getInt(null);
        } catch (Exception e) {
            Log.e(EMPTY_STRING, "Failure to retrieve resource " + pVariableName);
        }

        return 0;
    }

    // for saving

    public static void saveStringPref(String pref, String value) {
        saveStringPref(App.getInstance(), pref, value);
    }

    public static void saveStringPref(Context context, String pref, String value) {
        SharedPreferences settings=context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor=settings.edit();
        prefEditor.putString(pref, value);
        // apply() returns before the data is written to disk, but the new value is visible to
        // loads right away.
        prefEditor.apply();
        Log.d("persistance", "saved '" + pref + "': " + value);
        FirebaseLogger.getEventLogger().setUserPref(pref, value);
        // The event is posted only after the value is stored, so a handler that reads the
        // preference gets the new value.
        EventBus.getDefault().post(new SettingsUpdate(pref, value));
    }

    // for loading

    public static String loadStringPref(String pref) {
        return loadStringPref(App.getInstance(), pref);

    }


    public static String loadStringPref(Context context, String pref) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // An unset key returns the empty string.
        String string = settings.getString(pref, EMPTY_STRING);
        if (string.equalsIgnoreCase(EMPTY_STRING) || string == null) {
            return EMPTY_STRING;
        } else {
            return string;
        }
    }


    // for saving

    public static void saveIntPref(String pref, int value) {
        saveIntPref(App.getInstance(), pref, value);
    }

    public static void saveIntPref(Context context, String pref, int value) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt(pref, value);
        prefEditor.apply();
        Log.d("persistance", "saved '" + pref + "': " + value);
        FirebaseLogger.getEventLogger().setUserPref(pref, String.valueOf(value));
        // Int and boolean values are converted to strings for both Firebase and the event, so
        // subscribers must parse them back from getValue().
        EventBus.getDefault().post(new SettingsUpdate(pref, String.valueOf(value)));
    }


    // for loading

    public static int loadIntPref(String pref) {
        return loadIntPref(App.getInstance(), pref);

    }

    public static int loadIntPref(Context context, String pref) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // An absent key reads as 0. If the key holds a value that is not an int, getInt throws
        // ClassCastException.
        return settings.getInt(pref, 0);
    }

    // for saving

    public static void saveBoolPref(String pref, boolean value) {
        saveBoolPref(App.getInstance(), pref, value);

    }


    public static void saveBoolPref(Context context, String pref, boolean value) {
        SharedPreferences settings=context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor=settings.edit();
        prefEditor.putBoolean(pref, value);
        prefEditor.apply();
        Log.d("persistance", "saved '" + pref + "': " + value);
        FirebaseLogger.getEventLogger().setUserPref(pref, String.valueOf(value));
        EventBus.getDefault().post(new SettingsUpdate(pref, String.valueOf(value)));
    }

    // for loading

    public static boolean loadBoolPref(String pref) {
        return loadBoolPref(App.getInstance(), pref);
    }

    public static boolean loadBoolPref(Context context, String pref) {
        SharedPreferences settings=context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // An absent key reads as false, not as the matching default constant in Constants.
        return settings.getBoolean(pref, false);
    }
}
