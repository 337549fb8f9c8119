/*
 * Static reporting hooks for screen views, theme changes, finished page loads and drawer openings,
 * each taking the calling activity and a string.
 */
package com.it.hophucquan.webbrowser.managers;

import android.app.Activity;

public class Analytics extends BaseManager {
    public static void logScreen(Activity context, String page) {
    }

    public static void logThemeEvent(Activity context, String state) {
    }

    public static void logPageFinished(Activity context, String url) {
    }

    public static void logDrawerOpen(Activity activity, String side) {
    }
}
