/*
 * Loads the script js/auto_fill.js through the BaseJs loader.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;

public class JsAutoFill extends BaseJs {


    public JsAutoFill(Context context) {
        super(context,"auto_fill");
    }

}
