/*
 * Checks the menu opened from the URL bar's icon. It opens by itself once after the tutorial,
 * every item refuses the home page, and on real pages it bookmarks, shares, switches desktop mode,
 * adds a launcher shortcut, translates, stores link options and blocks sites. The URL field's
 * long-press menu is checked too. setUp closes the menu's automatic first opening and clears
 * started activities, so each test begins with a closed menu. The tap helper opens the menu from
 * its icon, clicks one item and checks that both the menu and its touch interceptor are gone.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import static com.it.hophucquan.webbrowser.MainScreen.bubbleText;
import static com.it.hophucquan.webbrowser.MainScreen.chooseInListDialog;
import static com.it.hophucquan.webbrowser.MainScreen.icon;
import static com.it.hophucquan.webbrowser.MainScreen.label;
import static com.it.hophucquan.webbrowser.MainScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.managers.db.LinkOptionManager;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.models.BlockedSiteItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UrlBarMenuTest {
    private MainActivity activity;
    private UIController ui;
    /**
     * Saved in setUp, because the menu is closed again before any test runs.
     */
    private boolean shownOnFirstStart;

    @Before
    public void setUp() {
        // the start after the first-run tutorial's restart
        new CPM(RuntimeEnvironment.getApplication()).tutorialShown();
        activity = MainScreen.start();
        ui = activity.getUiController();
        // Half a second of main-looper time lets the menu's delayed first opening happen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        shownOnFirstStart = ui.mUrlBarMenu.isShown();
        touch(ui.mUrlBarMenu.findViewById(R.id.TouchInterceptor2));
        // Clears the activities started during setUp, so getNextStartedActivity in a test returns
        // only what that test started.
        shadowOf(activity).clearNextStartedActivities();
    }

    private View item(int id) {
        return ui.mUrlBarMenu.findViewById(id);
    }

    private void tap(int id) {
        ui.topBar.getUrlBar().findViewById(R.id.ShowUrlBarMenuIcon).performClick();
        assertTrue(ui.mUrlBarMenu.isShown());
        item(id).performClick();
        MainScreen.idle();
        assertFalse(ui.mUrlBarMenu.isShown());
        assertFalse(ui.mTouchInterceptor.isShown());
    }

    @Test
    public void opensByItselfOnceAndFromItsIconAndClosesOnEmptySpace() {
        assertTrue(shownOnFirstStart);
        assertFalse(ui.mUrlBarMenu.isShown());
        ui.topBar.getUrlBar().findViewById(R.id.ShowUrlBarMenuIcon).performClick();
        assertTrue(ui.mUrlBarMenu.isShown());
        touch(ui.mTouchInterceptor);
        assertFalse(ui.mUrlBarMenu.isShown());

        UIController again = MainScreen.start().getUiController();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(again.mUrlBarMenu.isShown());
    }

    @Test
    public void everyItemRefusesTheHomePage() {
        for (int id : new int[]{R.id.UrlBarMenuBookmark, R.id.UrlBarMenuSaveForOffline, R.id.UrlBarMenuAddToLauncher,
                R.id.UrlBarMenuShare, R.id.UrlBarMenuDesktopMode, R.id.UrlBarMenuTranslate,
                R.id.UrlBarMenuNewTabOptions, R.id.UrlBarMenuBlockThisPage}) {
            // Each item's bubble is read after a fresh hide, so the checked text comes from that
            // item's tap.
            ui.mBubbleDialog.hide();
            tap(id);
            assertEquals(activity.getString(R.string.not_works_in_home), bubbleText(ui));
        }
        assertTrue(ui.getTab().isHome());
        // No item started an activity while on the home page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bookmarkItemAddsAndRemovesAndItsIconAndLabelFollow() {
        String url = "https://example.com/b";
        MainScreen.visit(ui, url);
        tap(R.id.UrlBarMenuBookmark);
        View form = ui.mBookmarkLayout.findViewById(R.id.BookmarkItemOperationsLayout);
        assertEquals(url, ((EditText) form.findViewById(R.id.ItemUrlEditText)).getText().toString());
        form.findViewById(R.id.AddButton).performClick();
        MainScreen.idle();
        // isBookmarked gives a positive value for a saved URL and -1 once it is removed.
        assertTrue(BookmarkManager.getInstance().isBookmarked(url) > 0);
        assertEquals(activity.getString(R.string.url_bar_menu_remove_bookmark), label(item(R.id.UrlBarMenuBookmark)));
        assertEquals(R.drawable.icon_added_bookmark, icon(item(R.id.UrlBarMenuBookmark)));

        tap(R.id.UrlBarMenuBookmark);
        assertEquals(-1, BookmarkManager.getInstance().isBookmarked(url));
        assertEquals(activity.getString(R.string.url_bar_menu_bookmark), label(item(R.id.UrlBarMenuBookmark)));
        assertEquals(R.drawable.icon_add_bookmark, icon(item(R.id.UrlBarMenuBookmark)));

        // A bookmark added through the manager is picked up on the next visit, so the menu label
        // follows stored data, not just menu taps.
        BookmarkManager.getInstance().addItem("B", url, 1, null);
        MainScreen.visit(ui, url);
        assertEquals(activity.getString(R.string.url_bar_menu_remove_bookmark), label(item(R.id.UrlBarMenuBookmark)));
    }

    @Test
    public void sharesTranslatesSwitchesModeAndAddsALauncherShortcut() {
        String url = "https://shop.test/p?a=1&b=2";
        Tab tab = MainScreen.visit(ui, url);

        tap(R.id.UrlBarMenuShare);
        // The send intent is read from EXTRA_INTENT because it is wrapped in the started intent,
        // not started directly.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.UrlBarMenuDesktopMode);
        // Desktop mode changes the user agent to one that contains X11, and reloads the page once.
        assertTrue(tab.getWebView().getSettings().getUserAgentString().contains("X11"));
        assertEquals(activity.getString(R.string.url_bar_menu_mobile_mode), label(item(R.id.UrlBarMenuDesktopMode)));
        assertEquals(1, shadowOf(tab.getWebView()).getReloadInvocations());
        tap(R.id.UrlBarMenuDesktopMode);
        assertFalse(tab.getWebView().getSettings().getUserAgentString().contains("X11"));

        tap(R.id.UrlBarMenuAddToLauncher);
        assertEquals(activity.getString(R.string.added_to_launcher), bubbleText(ui));
        Intent shortcut = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        // Launching a new activity with the pinned shortcut's intent opens the saved URL, which
        // shows the shortcut carries the page.
        Tab opened = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get().getUiController().getTab();
        assertEquals(url, shadowOf(opened.getWebView()).getLastLoadedUrl());

        tap(R.id.UrlBarMenuTranslate);
        // The whole page URL, query included, is percent-encoded into the translate link's u
        // parameter.
        assertEquals("https://translate.google.com/translate?sl=auto&tl=en&hl=en&u=https%3A%2F%2Fshop.test%2Fp%3Fa%3D1%26b%3D2",
                shadowOf(tab.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void linkOptionsAreStoredForTheSiteAndBlockingItClosesTheTab() {
        // A second tab is opened on a subdomain page, so blocking it can close it and leave one
        // tab.
        ui.addTab("https://news.blocked-site.org/x", false, false, false);
        Tab tab = ui.getTab();
        MainScreen.renderPage(tab, "https://news.blocked-site.org/x");

        tap(R.id.UrlBarMenuNewTabOptions);
        // Two list dialogs appear in a row; choosing index 1 in each gives the background new-tab
        // option.
        chooseInListDialog(1);
        chooseInListDialog(1);
        assertEquals("LIKE_OPTION_NEW_TAB_BACKGROUND", tab.getLinkOption());
        // The option is found again through a URL holding only the base domain, so it is stored
        // per site, not per subdomain.
        assertEquals("LIKE_OPTION_NEW_TAB_BACKGROUND", LinkOptionManager.getOptionForDomain("http://blocked-site.org/"));

        tap(R.id.UrlBarMenuBlockThisPage);
        assertEquals(activity.getString(R.string.added_to_blocked_urls), bubbleText(ui));
        assertEquals(1, ui.getTabsController().getTabsCount());
        // Only the base domain is stored, without the news subdomain.
        assertEquals("blocked-site.org", SugarRecord.first(BlockedSiteItem.class).getBaseDomain());
    }

    @Test
    public void urlBarLongPressPastesPastesAndGoesAndCopies() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "example.org/p"));
        EditText edit = ui.topBar.getUrlBar().mUrlEditText;

        edit.performLongClick();
        // Index 0 pastes the clipboard text into the field.
        chooseInListDialog(0);
        assertEquals("example.org/p", edit.getText().toString());
        edit.performLongClick();
        chooseInListDialog(1);
        assertEquals("http://example.org/p", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());

        // The page must be rendered so the tab has a URL for the copy item to put on the
        // clipboard.
        MainScreen.renderPage(ui.getTab(), "http://example.org/p");
        edit.performLongClick();
        chooseInListDialog(2);
        assertEquals("http://example.org/p", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", bubbleText(ui));
    }
}
