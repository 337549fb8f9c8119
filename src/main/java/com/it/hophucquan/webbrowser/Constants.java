package com.it.hophucquan.webbrowser;

import android.os.Build;

public class Constants {

    /**
     * SDK level of the running device, read once when the class loads.
     */
    public static final int API = Build.VERSION.SDK_INT;

    /**
     * Implemented by CPM, which holds the preference keys itself.
     */
    public interface Preference {
    }
}
