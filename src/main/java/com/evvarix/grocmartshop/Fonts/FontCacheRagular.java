/*
 * Loads asset typefaces by file name and keeps each one in a static map, so repeated requests
 * reuse one Typeface.
 */
package com.evvarix.grocmartshop.Fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

class FontCacheRagular {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so each later call tries the
                // asset again.
                return null;
            }
            fontCache.put(fontname, typeface);
        }

        return typeface;
    }
}
