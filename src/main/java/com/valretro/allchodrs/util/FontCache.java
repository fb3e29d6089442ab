/*
 * Memoizes typefaces loaded from assets, keyed by asset path, so each font file is read only once
 * per process.
 */
package com.valretro.allchodrs.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call tries the asset
                // again.
                return null;
            }

            fontCache.put(fontname, typeface);
        }

        return typeface;
    }
}
