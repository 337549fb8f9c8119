/*
 * Loads the script js/divmanager.js through the BaseJs loader.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;

public class JsDivManager extends BaseJs {


    public JsDivManager(Context context) {
        super(context, "divmanager");
    }
}
