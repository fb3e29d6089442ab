/*
 * Wraps Firebase Analytics in a lazily created singleton that records chord selections, searches
 * and user preference properties. The analytics instance is bound to the application context on
 * the first call to getEventLogger.
 */
package com.valretro.allchodrs.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valretro.allchodrs.App;
import com.valretro.allchodrs.enums.SearchType;

public class FirebaseLogger {

    private static FirebaseLogger instance;
    private final FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseLogger() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
    }

    public static FirebaseLogger getEventLogger() {
        if (instance == null) {
            instance = new FirebaseLogger();
        }
        return instance;
    }

    public void logSelectContent(String chordCode) {
        Bundle bundle = new Bundle();
        bundle.putString("content", chordCode);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Neither empty text nor the all-open code "0-0-0-0-0-0" is logged. Every other text is sent
     * along with the search type's value.
     */
    public void logSearch(SearchType type, String text) {
        if (!text.isEmpty()) {
            if ("0-0-0-0-0-0".equals(text)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", type.getValue());
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, text);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
        }
    }

    /**
     * Every StorageUtils save method calls this, so each saved preference also becomes a user
     * property.
     */
    public void setUserPref(String key, String value) {
        mFirebaseAnalytics.setUserProperty(key, value);
    }
}
