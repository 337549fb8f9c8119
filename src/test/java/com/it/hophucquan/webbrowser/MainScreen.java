package com.it.hophucquan.webbrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /**
     * Runs the main looper, its clock going on, until the app's background work (AsyncTasks, network) has made the
     * condition true; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
