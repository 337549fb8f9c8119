/*
 * Loads the script js/night_mode.js through the BaseJs loader.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;

public class JsNightMode extends BaseJs {

    public JsNightMode(Context context) {
        super(context, "night_mode");
    }
}
