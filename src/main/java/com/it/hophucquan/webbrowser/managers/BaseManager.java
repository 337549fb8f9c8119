/*
 * Gives subclasses a debug-log helper tagged with the runtime subclass's simple name.
 */
package com.it.hophucquan.webbrowser.managers;

import android.util.Log;

public abstract class BaseManager {
    public void Log(String e) {
        Log.d(getClass().getSimpleName(), e);
    }
}
