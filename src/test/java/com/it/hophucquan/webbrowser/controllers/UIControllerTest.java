/*
 * Drives a Robolectric MainActivity through its UIController as a user would: typing in the URL
 * bar, tapping bar buttons, swiping, long-pressing links and sending intents and broadcasts. The
 * shadow below stands in for the WebView renderer so a long press can report a link. The small
 * helpers keep the current activity and controller in fields that every test sets through start,
 * so start must run before any helper. Page loads are checked through the WebView shadow's last
 * loaded URL, and renderPage stands in for a page that has finished.
 */
package com.it.hophucquan.webbrowser.controllers;

import static com.it.hophucquan.webbrowser.MainScreen.chooseInListDialog;
import static com.it.hophucquan.webbrowser.MainScreen.renderPage;
import static com.it.hophucquan.webbrowser.MainScreen.tap;
import static com.it.hophucquan.webbrowser.MainScreen.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.odm.ODMDatabase;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBar;
import com.it.hophucquan.webbrowser.ui.top.widget.ReloadOrStopButton;
import com.it.hophucquan.webbrowser.utils.FileUtils2;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UIControllerTest.ShadowRendererWebView.class)
public class UIControllerTest {
    private MainActivity activity;
    private UIController ui;

    /**
     * The renderer's part of WebView.requestFocusNodeHref: it reports the link under the finger.
     */
    @Implements(WebView.class)
    public static class ShadowRendererWebView extends ShadowWebView {
        /**
         * Link reported for the next long press; longPress sets it before each touch, and it is
         * shared by every shadowed WebView.
         */
        static String link;

        @Implementation
        protected void requestFocusNodeHref(Message hrefMsg) {
            // Put under the "url" key and sent to the message's target, as WebView's own href
            // reply is, so the browser's handler reads it.
            hrefMsg.getData().putString("url", link);
            hrefMsg.sendToTarget();
        }
    }

    private void start(ActivityController<MainActivity> controller) {
        // setup() runs the activity through create, start and resume, so the controller and its
        // views exist before any test touches them.
        activity = controller.setup().get();
        ui = activity.getUiController();
    }

    private void start() {
        start(Robolectric.buildActivity(MainActivity.class));
    }

    private void type(String text) {
        UrlBar bar = ui.topBar.getUrlBar();
        // The tap focuses the edit text first, so the Enter key below goes to an active URL bar.
        tap(bar.mUrlEditText);
        bar.mUrlEditText.setText(text);
        bar.mUrlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private String loaded() {
        // Null while the current tab's WebView has loaded nothing.
        return shadowOf(ui.getTab().getWebView()).getLastLoadedUrl();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int count() {
        return ui.getTabsController().getTabsCount();
    }

    @Test
    public void urlBarLoadsWhatIsTypedOrSearchesForIt() {
        start();
        // Empty input loads nothing.
        type("");
        assertNull(loaded());
        type("example.com");
        assertEquals("http://example.com", loaded());
        type("https://example.com/login");
        renderPage(ui.getTab(), "https://example.com/login");
        shadowOf(ui.getTab().getWebView()).getWebChromeClient().onReceivedTitle(ui.getTab().getWebView(), "Sign in");
        // After the title arrives, the bar still shows the URL rather than the title, and the
        // HTTPS icon shows for the https page.
        assertEquals("https://example.com/login", text(ui.topBar, R.id.UrlEditText));
        assertEquals(View.VISIBLE, ui.topBar.findViewById(R.id.HttpsIcon).getVisibility());
        assertEquals("Sign in", ui.getTab().getTitle());

        tap(ui.topBar.getUrlBar().mUrlEditText);
        ui.topBar.getUrlBar().mUrlEditText.setText("AT&T c++");
        tap(ui.topBar.findViewById(R.id.GoOrCancelButton));
        // Text that is not a URL goes to the search engine, percent-encoded: '&' becomes %26, the
        // space %20 and '+' %2B, giving "AT%26T%20c%2B%2B".
        assertEquals(ui.getCpm().getSearchEngineUrl() + "AT%26T%20c%2B%2B", loaded());
    }

    @Test
    public void reloadButtonReloadsALoadedPageAndStopsALoadingOne() {
        start();
        Tab tab = visit(ui, "http://example.com/");
        ReloadOrStopButton button = ui.topBar.getUrlBar().mReloadOrStopButton;
        tap(button);
        assertEquals(1, shadowOf(tab.getWebView()).getReloadInvocations());
        // Reporting a page start switches the button to CANCEL; tapping it then stops the load and
        // leaves the reload count at 1, so a stop is not also a reload.
        shadowOf(tab.getWebView()).getWebViewClient().onPageStarted(tab.getWebView(), "http://example.com/", null);
        assertEquals(ReloadOrStopButton.State.CANCEL, button.getState());
        tap(button);
        assertFalse(tab.isLoading());
        assertEquals(ReloadOrStopButton.State.RELOAD, button.getState());
        assertEquals(1, shadowOf(tab.getWebView()).getReloadInvocations());
    }

    @Test
    public void bottomBarAndBackKeyWalkThePages() {
        start();
        Tab tab = visit(ui, "http://a.com/");
        visit(ui, "http://b.com/");
        View forward = activity.findViewById(R.id.BottomBarForward);
        // Forward is disabled while the last visited page is current.
        assertFalse(forward.isEnabled());
        tap(activity.findViewById(R.id.BottomBarBack));
        // The back tap moves the WebView; reporting that URL as rendered lets the tab take it as
        // its URL and the forward button update.
        renderPage(tab, tab.getWebView().getUrl());
        assertEquals("http://a.com/", tab.getUrlToLoad());
        assertTrue(forward.isEnabled());
        tap(forward);
        renderPage(tab, tab.getWebView().getUrl());
        assertEquals("http://b.com/", tab.getUrlToLoad());
        tap(activity.findViewById(R.id.BottomBarHome));
        // Home covers the page without dropping it, so forward stays enabled, and the next forward
        // tap leaves the home view.
        assertTrue(ui.homeView.isShown() && forward.isEnabled());
        tap(forward);
        assertFalse(ui.homeView.isShown());

        ui.mTabsList.show();
        // The back key acts in layers: first it closes the tabs list without moving, then it walks
        // the history, then it shows home, and only a back press on home finishes the activity.
        activity.onBackPressed();
        assertFalse(ui.mTabsList.isShowing());
        assertEquals("http://b.com/", tab.getWebView().getUrl());
        activity.onBackPressed();
        assertEquals("http://a.com/", tab.getWebView().getUrl());
        activity.onBackPressed();
        assertTrue(tab.isHome() && !activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksSentInOpenInANewOrTheCurrentTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/a")));
        start(controller);
        // A VIEW intent from elsewhere opens its page in a new tab, so the count goes from 1 to 2.
        assertEquals(2, count());
        assertEquals("https://news.example.org/a", loaded());
        // The URL_INTENT_ORIGIN_SELF extra makes the intent load into the current tab, so the
        // count stays 2.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/saved"))
                .putExtra("URL_INTENT_ORIGIN_SELF", 1));
        assertEquals(2, count());
        assertEquals("https://example.org/saved", loaded());
        sendLoadUrl("file:///sdcard/page/index.html");
        assertEquals("file:///sdcard/page/index.html", loaded());
        // Back on the tab opened for the outside intent closes it and returns to the home tab.
        activity.onBackPressed();
        assertEquals(1, count());
        assertTrue(ui.getTab().isHome());

        // a screen closed without the Exit item hears no more pages
        controller.pause().stop().destroy();
        // A new screen must register again for the broadcast and load what it receives.
        start();
        sendLoadUrl("file:///sdcard/page/2.html");
        assertEquals("file:///sdcard/page/2.html", loaded());
    }

    private void sendLoadUrl(String url) {
        activity.sendBroadcast(new Intent("com.it.hophucquan.webbrowser.intent.LOAD_URL").putExtra("url", url));
        // Broadcasts are delivered through the main looper, so it is idled before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Three touch events 40 ms apart at x = 50, with the move at the midpoint; for example
     * swipe(view, 300, 100) passes y = 300, 200, 100, an upward finger movement.
     */
    private static void swipe(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private boolean barsShown() {
        return ui.topBar.isShown() && ui.bottomBar.isShown();
    }

    private boolean barsHidden() {
        return !ui.topBar.isShown() && !ui.bottomBar.isShown();
    }

    @Test
    public void barsHideWhileScrollingAndTheFullScreenHelperShowsThemForOneTouch() {
        start();
        WebView page = visit(ui, "http://example.com/").getWebView();
        // An upward swipe scrolls the page on and hides both bars.
        swipe(page, 300, 100);
        assertTrue(barsHidden());
        page.scrollTo(0, 500);
        assertEquals(500, page.getScrollY());
        // A downward swipe while the page is scrolled to 500 brings the bars back.
        swipe(page, 100, 300);
        assertTrue(barsShown());
        page.scrollTo(0, 0);
        // With the fixed option the same upward swipe leaves the bars in place.
        ui.getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", "bottom_and_top_fixed");
        swipe(page, 300, 100);
        assertTrue(barsShown());

        // The full-screen option hides both bars as soon as it is stored.
        ui.getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", "bottom_and_top_full_screen");
        assertTrue(barsHidden());
        tap(ui.mBottomBarFullScreenHelper);
        assertTrue(barsShown() && !ui.mBottomBarFullScreenHelper.isShown());
        // A touch with no movement (y 200 to 200) hides the bars again and shows the helper.
        swipe(page, 200, 200);
        assertTrue(barsHidden() && ui.mBottomBarFullScreenHelper.isShown());
    }

    @Test
    public void openPagesComeBackAtTheNextStart() throws InterruptedException {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
        start(first);
        visit(ui, "http://a.com/");
        ui.onTabSwitch(ui.newIncognitoTab());
        visit(ui, "http://secret.com/");
        ui.onTabSwitch(ui.newTab());
        first.pause();
        // Pausing writes the open tabs to storage off the main thread, so the file is polled every
        // 20 ms for up to about 2 seconds.
        for (int i = 0; i < 100 && FileUtils2.readBundleFromStorage(ui.getApp(), "SAVED_TABS.parcel") == null; i++) {
            Thread.sleep(20);
        }

        start();
        // The incognito tab is not restored: only the a.com tab and the last new tab come back.
        assertEquals(2, count());
        // Takes whichever of the two restored tabs is not current, without depending on their
        // order.
        Tab restored = ui.getTabsController().getTabs().get(ui.getTab() == ui.getTabsController().getTabs().get(0) ? 1 : 0);
        assertEquals("http://a.com/", restored.getWebView().getUrl());
        // The restored tab is rendered before the switch so the URL bar can show its page.
        renderPage(restored, "http://a.com/");
        ui.onTabSwitch(restored.getTabId());
        assertEquals("http://a.com/", text(ui.topBar, R.id.UrlEditText));
    }

    private static View row(ListView list, int position) {
        // The row is built straight from the adapter with no view to reuse, so no layout pass is
        // needed to reach it.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void tabsListOpensSwitchesAndClosesTabs() {
        start();
        Tab first = visit(ui, "http://example.com/");
        tap(activity.findViewById(R.id.BottomBarTabs));
        tap(ui.mTabsList.findViewById(R.id.NewIncognitoTabButton));
        // Lets the work the tap posted for the next 300 ms run before the list is checked as
        // closed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(ui.mTabsList.isShowing());
        assertTrue(ui.getTab().isIncognito() && ui.getTab().isHome());
        assertEquals("2", text(activity.findViewById(R.id.BottomBarTabs), R.id.TabsCountTextView));

        tap(activity.findViewById(R.id.BottomBarTabs));
        ListView rows = (ListView) ui.mTabsList.findViewById(R.id.ListView);
        // In this list the tab opened first sits at position 1, below the new incognito tab at 0.
        tap(row(rows, 1).findViewById(R.id.TextView));
        assertSame(first, ui.getTab());
        tap(row(rows, 0).findViewById(R.id.CloseImageView));
        assertEquals(1, count());
        tap(ui.mTabsList.findViewById(R.id.NewTabButton));
        assertTrue(count() == 2 && ui.getTab().isHome());
        // Closing the last remaining tab finishes the activity.
        ui.closeTab(ui.getTab().getTabId(), false);
        assertSame(first, ui.getTab());
        ui.closeTab(first.getTabId(), false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void domainGroupsTabStripAndRightDrawerWorkOnTheSameTabs() {
        start();
        visit(ui, "http://a.example.com/");
        for (String url : new String[]{"http://b.example.com/", "http://other.org/"}) {
            // Each URL is expected to open in its own tab, since closing the two-tab group below
            // leaves one.
            ui.loadUrl(url, false);
            renderPage(ui.getTab(), url);
        }
        Tab other = ui.getTab();
        ui.mTabsList.show();
        tap(ui.mTabsList.findViewById(R.id.GroupTabsButton));
        ExpandableListView groupList = (ExpandableListView) ui.mTabsList.findViewById(R.id.ExpandableListView);
        ExpandableListAdapter groups = groupList.getExpandableListAdapter();
        View group = groups.getGroupView(1, false, null, groupList);
        // Group 1 holds the two example.com tabs under their base domain, with the tab count shown
        // as "-2-".
        assertEquals("example.com -2-", text(group, R.id.TextView));
        tap(group.findViewById(R.id.CloseImageView));
        assertTrue(count() == 1 && ui.getTab() == other);

        tap(ui.tabsListLikeChrome.findViewById(R.id.NewTabButton));
        RecyclerView strip = (RecyclerView) ui.tabsListLikeChrome.findViewById(R.id.RecyclerView);
        // RecyclerView binds no view holders until it is measured and laid out, so it gets a fixed
        // 1000 by 100 pixel box first.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 100);
        tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Wrapper));
        assertSame(other, ui.getTab());
        tap(strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.CloseButtonWrapper));
        assertEquals(1, count());

        // The right drawer's first child holds its own tab list with the same buttons.
        View drawer = ui.mRightDrawerContainer.getChildAt(0);
        tap(drawer.findViewById(R.id.NewIncognitoTabButton));
        assertTrue(ui.getTab().isIncognito());
        tap(row((ListView) drawer.findViewById(R.id.ListView), 0).findViewById(R.id.TextView));
        assertSame(other, ui.getTab());
    }

    private void longPress(Tab tab, String link) {
        ShadowRendererWebView.link = link;
        long time = SystemClock.uptimeMillis();
        tab.getWebView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Holding for a second before the up event passes the long-press timeout, so the
        // long-press handling runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tab.getWebView().dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void aBubbleShownAgainKeepsItsActionForItsWholeTime() {
        start();
        // The first bubble's 2 seconds pass before the second is shown, and the tap a second later
        // must still run the second bubble's action.
        ui.toast("first");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String second = ui.addTab("http://example.com/", false, true, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(ui.mBubbleDialog.findViewById(R.id.Wrapper));
        assertEquals(second, ui.getTab().getTabId());
    }

    @Test
    public void longPressOnALinkOrAnImageOpensCopiesSharesOrSavesIt() {
        start();
        ui.getCpm().urlBarMenuShowed();
        Tab page = visit(ui, "http://example.com/");
        longPress(page, "http://example.com/next");
        // In the link menu, position 3 copies the link and 4 shares it through a chooser whose
        // EXTRA_INTENT carries the URL as EXTRA_TEXT.
        chooseInListDialog(3);
        assertEquals("http://example.com/next", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        longPress(page, "http://example.com/next");
        chooseInListDialog(4);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.com/next", share.getStringExtra(Intent.EXTRA_TEXT));

        longPress(page, "http://example.com/next");
        // Position 1 opens the link in a background tab: the page stays current and a bubble
        // offers to open the new tab.
        chooseInListDialog(1);
        renderPage(ui.getTabsController().getTabs().get(1), "http://example.com/next");
        assertTrue(ui.getTab() == page && activity.findViewById(R.id.BottomBarBack).isEnabled());
        assertEquals(activity.getString(R.string.click_to_open_tab), text(ui.mBubbleDialog, R.id.TextView));
        tap(ui.mBubbleDialog.findViewById(R.id.Wrapper));
        assertEquals("http://example.com/next", loaded());
        // Back on a tab opened from a link closes it and returns to the page it came from.
        activity.onBackPressed();
        assertTrue(count() == 1 && ui.getTab() == page);
        longPress(page, "http://example.com/next");
        // Position 2 opens the link in a new incognito tab.
        chooseInListDialog(2);
        assertTrue(ui.getTab().isIncognito());
        assertEquals("http://example.com/next", loaded());

        shadowOf(page.getWebView()).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:9/cat.png"));
        // With no link and an image hit test result, the image menu is shown, and its position 2
        // queues a download of the image URL.
        longPress(page, null);
        chooseInListDialog(2);
        Cursor downloads = ODMDatabase.getInstance(activity).getRunningDownloadCursor();
        assertTrue(downloads.moveToFirst());
        assertEquals("http://127.0.0.1:9/cat.png", downloads.getString(downloads.getColumnIndex("url")));
        downloads.close();
    }
}
