package com.it.hophucquan.webbrowser.controllers;

import static com.it.hophucquan.webbrowser.MainScreen.tap;
import static com.it.hophucquan.webbrowser.MainScreen.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBar;
import com.it.hophucquan.webbrowser.ui.top.widget.ReloadOrStopButton;
import com.it.hophucquan.webbrowser.utils.FileUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private MainActivity activity;
    private UIController ui;

    private void start() {
        activity = MainScreen.start();
        ui = activity.getUiController();
    }

    private void type(String text) {
        UrlBar bar = ui.topBar.getUrlBar();
        bar.mUrlEditText.performClick();
        bar.mUrlEditText.setText(text);
        bar.mUrlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loaded() {
        return shadowOf(ui.getTab().getWebView()).getLastLoadedUrl();
    }

    @Test
    public void urlBarLoadsWhatIsTypedOrSearchesForIt() {
        start();
        UrlBar bar = ui.topBar.getUrlBar();
        type("");
        assertNull(loaded());
        assertTrue(ui.getTab().isHome());

        type("example.com");
        assertEquals("http://example.com", loaded());
        type("https://example.com/login");
        MainScreen.renderPage(ui.getTab(), "https://example.com/login");
        shadowOf(ui.getTab().getWebView()).getWebChromeClient().onReceivedTitle(ui.getTab().getWebView(), "Sign in");
        assertEquals("https://example.com/login", bar.mUrlEditText.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.HttpsIcon).getVisibility());
        assertEquals("Sign in", ui.getTab().getTitle());

        tap(bar.mUrlEditText);
        bar.mUrlEditText.setText("AT&T c++");
        tap(bar.findViewById(R.id.GoOrCancelButton));
        assertEquals(ui.getCpm().getSearchEngineUrl() + "AT%26T%20c%2B%2B", loaded());
    }

    @Test
    public void reloadButtonReloadsALoadedPageAndStopsALoadingOne() {
        start();
        Tab tab = visit(ui, "http://example.com/");
        ReloadOrStopButton button = ui.topBar.getUrlBar().mReloadOrStopButton;
        assertEquals(ReloadOrStopButton.State.RELOAD, button.getState());
        tap(button);
        assertEquals(1, shadowOf(tab.getWebView()).getReloadInvocations());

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
        View back = activity.findViewById(R.id.BottomBarBack);
        View forward = activity.findViewById(R.id.BottomBarForward);
        assertFalse(forward.isEnabled());
        tap(back);
        MainScreen.renderPage(tab, tab.getWebView().getUrl());
        assertEquals("http://a.com/", tab.getUrlToLoad());
        assertTrue(forward.isEnabled());
        tap(forward);
        MainScreen.renderPage(tab, tab.getWebView().getUrl());
        assertEquals("http://b.com/", tab.getUrlToLoad());

        tap(activity.findViewById(R.id.BottomBarHome));
        assertTrue(ui.homeView.isShown());
        assertTrue(forward.isEnabled());
        tap(forward);
        assertFalse(ui.homeView.isShown());
        assertEquals("http://b.com/", ui.topBar.getUrlBar().mUrlEditText.getText().toString());

        ui.mTabsList.show();
        activity.onBackPressed();
        assertFalse(ui.mTabsList.isShowing());
        assertEquals("http://b.com/", tab.getWebView().getUrl());
        activity.onBackPressed();
        assertEquals("http://a.com/", tab.getWebView().getUrl());
        activity.onBackPressed();
        assertTrue(tab.isHome());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksSentInOpenInANewOrTheCurrentTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/a"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        ui = controller.get().getUiController();
        assertEquals(2, ui.getTabsController().getTabsCount());
        assertEquals("https://news.example.org/a", loaded());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/saved"))
                .putExtra("URL_INTENT_ORIGIN_SELF", 1));
        assertEquals(2, ui.getTabsController().getTabsCount());
        assertEquals("https://example.org/saved", loaded());

        controller.get().sendBroadcast(new Intent("com.it.hophucquan.webbrowser.intent.LOAD_URL")
                .putExtra("url", "file:///sdcard/page/index.html"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///sdcard/page/index.html", loaded());

        controller.get().onBackPressed();
        assertEquals(1, ui.getTabsController().getTabsCount());
        assertTrue(ui.getTab().isHome());
    }

    private static void swipe(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private boolean barsShown() {
        return ui.topBar.isShown() && ui.bottomBar.isShown();
    }

    @Test
    public void barsHideWhileScrollingAndTheFullScreenHelperShowsThemForOneTouch() {
        start();
        WebView page = visit(ui, "http://example.com/").getWebView();
        swipe(page, 300, 100);
        assertFalse(ui.topBar.isShown() || ui.bottomBar.isShown());
        page.scrollTo(0, 500);
        swipe(page, 100, 300);
        assertTrue(barsShown());
        page.scrollTo(0, 0);

        ui.getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", "bottom_and_top_fixed");
        swipe(page, 300, 100);
        assertTrue(barsShown());

        ui.getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", "bottom_and_top_full_screen");
        assertFalse(ui.topBar.isShown() || ui.bottomBar.isShown());
        tap(ui.mBottomBarFullScreenHelper);
        assertTrue(barsShown());
        assertFalse(ui.mBottomBarFullScreenHelper.isShown());
        swipe(page, 200, 200);
        assertFalse(ui.topBar.isShown() || ui.bottomBar.isShown());
        assertTrue(ui.mBottomBarFullScreenHelper.isShown());
    }

    @Test
    public void openPagesComeBackAtTheNextStart() throws InterruptedException {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ui = first.get().getUiController();
        visit(ui, "http://a.com/");
        ui.onTabSwitch(ui.newIncognitoTab());
        visit(ui, "http://secret.com/");
        ui.onTabSwitch(ui.newTab());
        first.pause();
        for (int i = 0; i < 100 && FileUtils2.readBundleFromStorage(ui.getApp(), "SAVED_TABS.parcel") == null; i++) {
            Thread.sleep(20);
        }

        ui = Robolectric.buildActivity(MainActivity.class).setup().get().getUiController();
        assertEquals(2, ui.getTabsController().getTabsCount());
        assertTrue(ui.getTab().isHome());
        Tab restored = ui.getTabsController().getTabs().get(ui.getTab() == ui.getTabsController().getTabs().get(0) ? 1 : 0);
        assertEquals("http://a.com/", restored.getWebView().getUrl());
        assertFalse(restored.isIncognito());
        MainScreen.renderPage(restored, "http://a.com/");
        ui.onTabSwitch(restored.getTabId());
        assertEquals("http://a.com/", ui.topBar.getUrlBar().mUrlEditText.getText().toString());
    }
}
