/*
 * Loads the script js/day_mode.js through the BaseJs loader.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;

public class JsDayMode extends BaseJs {


    public JsDayMode(Context context) {
        super(context, "day_mode");
    }
}
