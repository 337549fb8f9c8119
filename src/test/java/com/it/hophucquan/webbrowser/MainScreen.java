package com.it.hophucquan.webbrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        // setup() creates, starts and resumes the activity; idling afterwards runs what those
        // steps posted, so callers see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Plays the renderer's part, which Robolectric lacks, for a page the tab's WebView was asked to load: the
     * WebViewClient hears that the page started and finished.
     */
    public static void renderPage(Tab tab, String url) {
        WebViewClient client = shadowOf(tab.getWebView()).getWebViewClient();
        // onPageStarted comes before onPageFinished, the order a real WebView reports; the favicon
        // is null because no page is drawn here.
        client.onPageStarted(tab.getWebView(), url, null);
        client.onPageFinished(tab.getWebView(), url);
        idle();
    }

    /**
     * Loads the URL in the current tab, as the URL bar does, and plays the renderer's part: the page enters the
     * WebView's back/forward list, then starts and finishes.
     */
    public static Tab visit(UIController uiController, String url) {
        uiController.loadUrl(url, true);
        Tab tab = uiController.getTab();
        // The entry is pushed before the client callbacks run, so code run by onPageStarted or
        // onPageFinished already finds the page in the back/forward list.
        shadowOf(tab.getWebView()).pushEntryToHistory(url);
        renderPage(tab, url);
        return tab;
    }

    /**
     * Taps the view; the looper then runs what the tap posted (ButterKnife's click bindings let the next tap
     * through only then).
     */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * The text of the bubble that UIController.toast shows.
     */
    public static String bubbleText(UIController ui) {
        return ((TextView) ui.mBubbleDialog.findViewById(R.id.TextView)).getText().toString();
    }

    /**
     * Taps the row at the position in the list dialog (CustomListDialog) shown last.
     */
    public static void chooseInListDialog(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        // getView builds a new row from the adapter rather than finding the one laid out; the tap
        // reaches whatever listener the adapter set on that view.
        tap(list.getAdapter().getView(position, null, list).findViewById(R.id.TextView));
    }

    /**
     * Runs what is due on the main looper; ButterKnife's click handlers take no second click before that.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger put down on the view.
     */
    public static void touch(View view) {
        // This is a down at (1, 1) with down and event time 0. No ACTION_UP follows, so it never
        // makes a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * The text of the menu item's or row's R.id.TextView.
     */
    public static String label(View item) {
        return ((TextView) item.findViewById(R.id.TextView)).getText().toString();
    }

    /**
     * The drawable resource shown by the menu item's R.id.ImageView.
     */
    public static int icon(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.ImageView)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the main looper, its clock going on, until the app's background work (AsyncTasks, network) has made the
     * condition true; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time: 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the deadline, so one that is already true returns at
        // once.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round sleeps 10 ms of real time so background threads get to run. It then moves
            // the looper's clock 20 ms on, so delayed posts come due.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
