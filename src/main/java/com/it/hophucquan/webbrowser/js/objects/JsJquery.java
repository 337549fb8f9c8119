/*
 * Loads the script js/jquery.js through the BaseJs loader.
 */
package com.it.hophucquan.webbrowser.js.objects;

import android.content.Context;

//is javascript code
public class JsJquery extends BaseJs {

    public JsJquery(Context context) {
        super(context, "jquery");
    }
}
