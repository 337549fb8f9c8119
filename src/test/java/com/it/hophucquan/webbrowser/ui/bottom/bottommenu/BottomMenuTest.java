/*
 * Covers the browser's main menu: how it opens and closes on tablet and phone layouts, and what
 * its entries do. The entries open screens and activities, toggle night mode, ad blocking and
 * image blocking, set bar visibility, find in page, clear data and exit. Two Robolectric shadows
 * stand in for WebView's search calls, which they record in a list, and for WebStorage deletion,
 * which sets a flag, so the tests can check those calls. setUp starts a fresh MainActivity with
 * AsyncTasks run inline. Most actions go through choose, which also checks that picking an item
 * closes the menu.
 */
package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

import static com.it.hophucquan.webbrowser.MainScreen.chooseInListDialog;
import static com.it.hophucquan.webbrowser.MainScreen.icon;
import static com.it.hophucquan.webbrowser.MainScreen.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.js.objects.JsDayMode;
import com.it.hophucquan.webbrowser.js.objects.JsNightMode;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.managers.JsManager;
import com.it.hophucquan.webbrowser.managers.db.AutoFillManager;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.models.AutoFillModel;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebStorage;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BottomMenuTest.FindingWebView.class, BottomMenuTest.ClearedWebStorage.class})
public class BottomMenuTest {

    /**
     * The WebView provider's part of WebStorage: it hears that all storage is to be deleted.
     */
    @Implements(WebStorage.class)
    public static class ClearedWebStorage extends ShadowWebStorage {
        /**
         * Static, so the test can read it through the class without fetching the shadow instance;
         * deleteAllData sets it.
         */
        static boolean allDeleted;

        @Implementation
        protected void deleteAllData() {
            allDeleted = true;
        }
    }

    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Records search calls in order: the term for findAllAsync, then "next", "previous" or
         * "clear". One list comparison then checks the whole sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Implementation
        protected void findAllAsync(String find) {
            calls.add(find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            calls.add(forward ? "next" : "previous");
        }

        @Implementation
        protected void clearMatches() {
            calls.add("clear");
        }
    }

    private MainActivity activity;
    private UIController ui;
    private CPM cpm;

    @Before
    public void setUp() {
        // Set before the activity starts, so loads triggered during startup also run inline.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = MainScreen.start();
        ui = activity.getUiController();
        cpm = ui.getCpm();
    }

    private View item(int id) {
        // Looks the item up inside whichever menu view is in use, tablet or phone.
        return ui.mainMenu.findViewById(id);
    }

    private void choose(int id) {
        // Opens the menu with the bottom-bar button, clicks the item, and after queued work runs
        // checks that the menu has closed again.
        ui.bottomBar.findViewById(R.id.BottomBarMenu).performClick();
        assertTrue(ui.mainMenu.isShown());
        item(id).performClick();
        MainScreen.idle();
        assertFalse(ui.mainMenu.isShown());
    }

    @Test
    public void menuButtonAndMenuKeyOpenTheMenuAndEmptySpaceClosesIt() {
        // Tablet mode is in effect here, so the tablet menu is the one in use.
        assertEquals(R.id.TabletMenu, ui.mainMenu.getId());
        ui.bottomBar.findViewById(R.id.BottomBarMenu).performClick();
        assertTrue(ui.mainMenu.isShown());
        // While the menu is open the bottom bar's back button is hidden, and it returns once the
        // menu closes.
        assertFalse(ui.bottomBar.findViewById(R.id.BottomBarBack).isShown());
        // Touching the interceptor area of the tablet menu dismisses it.
        MainScreen.touch(item(R.id.BottomBottomInterceptor));
        assertFalse(ui.mainMenu.isShown());
        assertTrue(ui.bottomBar.findViewById(R.id.BottomBarBack).isShown());

        KeyEvent menuKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        // The menu key is consumed and toggles the menu: the first press opens it and the second
        // closes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menuKey));
        assertTrue(ui.mainMenu.isShown());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menuKey);
        assertFalse(ui.mainMenu.isShown());
        ui.topBar.getUrlBar().findViewById(R.id.ShowMenuButton).performClick();
        assertTrue(ui.mainMenu.isShown());

        // With tablet mode off, a freshly started activity uses the phone menu, which is dismissed
        // through BottomTopInterceptor instead.
        cpm.putBoolean("PREF_IS_TABLET", false);
        UIController phone = MainScreen.start().getUiController();
        assertEquals(R.id.BottomMenu, phone.mainMenu.getId());
        phone.bottomBar.findViewById(R.id.BottomBarMenu).performClick();
        MainScreen.touch(phone.mainMenu.findViewById(R.id.BottomTopInterceptor));
        assertFalse(phone.mainMenu.isShown());
    }

    @Test
    public void itemsOpenTheirScreens() {
        choose(R.id.BottomMenuHistory);
        // History and bookmarks open as layouts inside the main activity.
        assertTrue(ui.mHistoryLayout.isShown());
        choose(R.id.BottomMenuBookmarks);
        assertTrue(ui.mBookmarkLayout.isShown());
        choose(R.id.BottomMenuDownloads);
        choose(R.id.BottomMenuSavedPages);
        choose(R.id.BottomMenuSettings);
        // Downloads, saved pages and settings each start an activity; they are read back newest
        // first, hence the reverse order.
        for (String screen : new String[]{"Settings", "SavedPages", "Downloads"}) {
            assertEquals(".activities." + screen + "Activity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        }
    }

    private void assertRecoloured(Class<?> js) {
        // The bottom bar must carry the current theme's bottom-menu item colour.
        assertEquals(ThemeController.getInstance().getCurrentTheme().bottomMenuItemBackgroundColor,
                ((ColorDrawable) ui.bottomBar.getBackground()).getColor());
        String code = JsManager.getInstance().getJs(js).getPureCode();
        // The script must be non-empty, and it must be the last one evaluated in every open tab,
        // background tabs included.
        assertFalse(code.isEmpty());
        for (Tab tab : ui.getTabsController().getTabs()) {
            assertEquals(code, shadowOf(tab.getWebView()).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void nightModeRecoloursTheViewsAndEveryTabThenGoesBackToTheLastTheme() {
        // Blue is set first so the test can check that leaving night mode returns to blue.
        ThemeController.getInstance().changeTheme("blue");
        MainScreen.visit(ui, "https://example.com/");
        // A second tab is added so the recolouring is checked on more than the current tab.
        ui.addTab("https://example.org/", false, true, false);

        choose(R.id.BottomMenuNight);
        assertTrue(ThemeController.getInstance().isNightMode());
        // In night mode the same entry offers day mode and shows the day icon.
        assertEquals(activity.getString(R.string.bottom_menu_day_mode), label(item(R.id.BottomMenuNight)));
        assertEquals(R.drawable.icon_day, icon(item(R.id.BottomMenuNight)));
        assertRecoloured(JsNightMode.class);
        choose(R.id.BottomMenuNight);
        assertEquals("blue", ThemeController.getInstance().getCurrentTheme().name);
        assertEquals(activity.getString(R.string.bottom_menu_night_mode), label(item(R.id.BottomMenuNight)));
        assertRecoloured(JsDayMode.class);
    }

    @Test
    public void adBlockAndNoPictureTogglesAndTheirItemsFollowTheState() {
        Tab page = MainScreen.visit(ui, "https://example.com/");
        choose(R.id.BottomMenuAdBlock);
        // After one pick, ad blocking is off and the entry shows its passive label and off icon.
        assertFalse(cpm.isAdBlockEnabled());
        assertEquals(activity.getString(R.string.bottom_menu_icon_ad_block_passive), label(item(R.id.BottomMenuAdBlock)));
        assertEquals(R.drawable.ad_block_off, icon(item(R.id.BottomMenuAdBlock)));

        choose(R.id.BottomMenuNoPicture);
        // Image blocking is set on every tab's WebView, and the visited page is reloaded exactly
        // once.
        for (Tab tab : ui.getTabsController().getTabs()) {
            assertTrue(tab.getWebView().getSettings().getBlockNetworkImage());
        }
        assertEquals(activity.getString(R.string.bottom_menu_no_picture_active), label(item(R.id.BottomMenuNoPicture)));
        assertEquals(1, shadowOf(page.getWebView()).getReloadInvocations());
    }

    @Test
    public void uiOptionsFixHideOrRestoreTheBars() {
        choose(R.id.BottomMenuUIOption);
        // Dialog position 2 is full screen, which hides both bars at once.
        chooseInListDialog(2);
        assertEquals("bottom_and_top_full_screen", cpm.getBottomAndTopBarVisibilityOption());
        assertFalse(ui.topBar.isShown());
        assertFalse(ui.bottomBar.isShown());

        choose(R.id.BottomMenuUIOption);
        chooseInListDialog(0);
        // Position 0 keeps the top bar through a later hideTopAndBottom call, while position 1
        // lets that call hide the bottom bar.
        ui.hideTopAndBottom();
        assertTrue(ui.topBar.isShown());
        choose(R.id.BottomMenuUIOption);
        chooseInListDialog(1);
        ui.hideTopAndBottom();
        assertFalse(ui.bottomBar.isShown());
    }

    @Test
    public void findInPageSearchesTheTermAndStepsThroughTheMatches() {
        FindingWebView webView = Shadow.extract(MainScreen.visit(ui, "https://example.com/").getWebView());
        // With the chrome-style tab list switched off, closing find in page must not bring that
        // list back.
        cpm.putBoolean("PREF_SHOW_TABS_LIKE_CHROME", false);
        choose(R.id.BottomMenuFindInpage);
        // Confirming without a term does not show the find bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.YesButton).performClick();
        assertFalse(ui.findInPageView.isShown());

        choose(R.id.BottomMenuFindInpage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextOne)).setText("term");
        dialog.findViewById(R.id.YesButton).performClick();
        // A search term shows the find bar in place of the top bar.
        assertTrue(ui.findInPageView.isShown());
        assertFalse(ui.topBar.isShown());
        for (int button : new int[]{R.id.FindNext, R.id.FindPrevios, R.id.FindCancel}) {
            // Next, previous and cancel are clicked in that order, with an idle after each, so the
            // recorded calls keep the same order.
            ui.findInPageView.findViewById(button).performClick();
            MainScreen.idle();
        }
        assertEquals(Arrays.asList("term", "next", "previous", "clear"), webView.calls);
        assertFalse(ui.findInPageView.isShown());
        assertTrue(ui.topBar.isShown());
        // Cancel hides the find bar, restores the top bar and leaves the disabled tab list hidden.
        assertFalse(ui.tabsListLikeChrome.isShown());
    }

    @Test
    public void flushClearsTheCheckedDataOnly() {
        Tab page = MainScreen.visit(ui, "https://example.com/");
        // Seeds a history row, a cookie and a saved login, on top of the visited page's cache.
        HistoryManager.getInstance().saveHistory("https://example.com/", "Example", null);
        CookieManager.getInstance().setCookie("https://example.com", "a=b");
        AutoFillManager.saveFormData("{\"uname\":\"u\",\"upass\":\"p\",\"site\":\"https://example.com/\"}");

        choose(R.id.BottomMenuCleanBoost);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem toggles rows 0, 2, 3 and 4 of the multi-choice list; row 1 is left as it
        // was.
        for (int row : new int[]{0, 2, 3, 4}) {
            shadowOf(dialog).clickOnItem(row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        // History is kept, while the cache, cookies, saved form data and web storage are all
        // cleared.
        assertEquals(1, SugarRecord.count(HistoryItem.class));
        assertTrue(shadowOf(page.getWebView()).wasClearCacheCalled());
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(0, SugarRecord.count(AutoFillModel.class));
        assertTrue(ClearedWebStorage.allDeleted);
    }

    @Test
    public void exitAppliesTheClearOnExitChoicesAndFinishes() {
        // commit writes synchronously, so the preference is in place before exit reads it; history
        // is the only choice in the set.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putStringSet("PREF_CLEAR_ON_EXIT", Collections.singleton("clear_history_on_exit")).commit();
        Tab page = MainScreen.visit(ui, "https://example.com/");
        HistoryManager.getInstance().saveHistory("https://example.com/", "Example", null);

        choose(R.id.BottomMenuExit);
        // Exit finishes the activity and clears history, but leaves the WebView cache alone
        // because cache clearing was not chosen.
        assertTrue(activity.isFinishing());
        assertEquals(0, SugarRecord.count(HistoryItem.class));
        assertFalse(shadowOf(page.getWebView()).wasClearCacheCalled());
    }
}
