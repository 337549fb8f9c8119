/*
 * Keeps one Typeface per asset path in a static map, so each font is loaded from the app's assets
 * only the first time its path is requested.
 */
package com.it.hophucquan.webbrowser.managers.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    public static final String OPEN_SANS = "fonts/OpenSans-Regular.ttf";

    private static Map<String, Typeface> fontMap = new HashMap<String, Typeface>();

    public static Typeface getFont(Context context, String fontName) {
        Typeface tf;
        if (fontMap.containsKey(fontName)) {
            tf = fontMap.get(fontName);
        } else {
            // Later calls with any context reuse the stored instance.
            tf = Typeface.createFromAsset(context.getAssets(), fontName);
            fontMap.put(fontName, tf);
        }
        return tf;
    }

}
