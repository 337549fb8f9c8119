/*
 * Loads the script js/adsweep.js through the BaseJs loader.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;

//is javascript code
public class JsAdSweep extends BaseJs {

    public JsAdSweep(Context context) {
        super(context, "adsweep");
    }

}
