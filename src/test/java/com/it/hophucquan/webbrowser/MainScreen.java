package com.it.hophucquan.webbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import org.robolectric.Robolectric;

/**
 * For the tests of the jobs that run from the main screen.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * MainActivity as the launcher starts it: created, started and resumed, its looper idle.
     */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Plays the renderer's part, which Robolectric lacks, for a page the tab's WebView was asked to load: the
     * WebViewClient hears that the page started and finished.
     */
    public static void renderPage(Tab tab, String url) {
        WebViewClient client = shadowOf(tab.getWebView()).getWebViewClient();
        client.onPageStarted(tab.getWebView(), url, null);
        client.onPageFinished(tab.getWebView(), url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
