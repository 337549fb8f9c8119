/*
 * Drives MainActivity's left drawer and the WebView's text-selection menu. The field initializers
 * run again for each test's new instance, so every test gets its own started activity, its
 * UIController and the drawer's menu. select() opens the drawer without animation, runs an item's
 * action and idles the looper, and the assertions then read the state that action left behind.
 * started() reports the intent the activity launched.
 */
package com.it.hophucquan.webbrowser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test method gets a fresh instance, so these fields hold a newly started activity per
     * test.
     */
    private MainActivity activity = MainScreen.start();
    private UIController ui = activity.getUiController();
    private Menu drawer = ((NavigationView) activity.findViewById(R.id.LeftDrawer)).getMenu();

    private void select(int id) {
        // The drawer is opened without animation before the item's action runs, and the idle
        // afterwards runs whatever the action posted.
        ui.mDrawerLayout.openDrawer(Gravity.START, false);
        drawer.performIdentifierAction(id, 0);
        MainScreen.idle();
    }

    /**
     * An intent naming a component reports its short class name, for example
     * ".activities.DownloadsActivity". An intent that carries only data, such as a store link,
     * reports its data string.
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    private String title(int id) {
        return drawer.findItem(id).getTitle().toString();
    }

    @Test
    public void drawerItemsDoWhatTheirCasesSay() {
        select(R.id.bookmark);
        assertTrue(ui.mBookmarkLayout.isShown());
        select(R.id.history);
        assertTrue(ui.mHistoryLayout.isShown());
        select(R.id.find_in_page);
        // On the home tab, find-in-page refuses and shows a bubble with the not_works_in_home
        // text.
        assertEquals(activity.getString(R.string.not_works_in_home), MainScreen.bubbleText(ui));
        select(R.id.full_screen);
        // full_screen shows a Dialog and clean_boost shows an AlertDialog; only that each one is
        // showing is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        select(R.id.clean_boost);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        select(R.id.download);
        assertEquals(".activities.DownloadsActivity", started());
        select(R.id.saved_pages);
        assertEquals(".activities.SavedPagesActivity", started());
        select(R.id.setting);
        assertEquals(".activities.SettingsActivity", started());

        select(R.id.share);
        // Share starts a chooser, and the wrapped send intent sits in EXTRA_INTENT. Its text is
        // the message string, a space, then the store web URL string.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.message) + " " + activity.getString(R.string.gplay_web_url),
                send.getStringExtra(Intent.EXTRA_TEXT));

        String pkg = activity.getPackageName();
        // With no activity check, the market URIs are started as they are.
        select(R.id.rate);
        assertEquals("market://details?id=" + pkg, started());
        select(R.id.more_app);
        assertEquals("market://search?q=pub:Sample Studio", started());
        // After checkActivities(true), an intent that no activity resolves fails to start. The
        // same two items then start their http store links instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.rate);
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, started());
        select(R.id.more_app);
        assertEquals("http://play.google.com/store/search?q=pub:Sample Studio", started());

        select(R.id.exit_app);
        // exit_app finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerTogglesAndTheirLabelsFollowTheState() {
        // The test starts from the night theme with ad block off, so each toggle's first tap is
        // seen switching to the other state.
        ThemeController.getInstance().changeTheme("night");
        ui.getCpm().putBoolean("PREF_BLOCK_AD", false);
        ui.mDrawerLayout.openDrawer(Gravity.START, false);
        // The labels follow the state. The night theme shows the day-mode title, and ad block off
        // shows the passive title.
        assertEquals(activity.getString(R.string.bottom_menu_day_mode), title(R.id.night_mode));
        assertEquals(activity.getString(R.string.bottom_menu_icon_ad_block_passive), title(R.id.ad_block));

        select(R.id.night_mode);
        // Turning night mode off switches to the theme named "standard", and the item's title goes
        // back to night mode.
        assertEquals("standard", ThemeController.getInstance().getCurrentTheme().name);
        assertEquals(activity.getString(R.string.bottom_menu_night_mode), title(R.id.night_mode));
        select(R.id.ad_block);
        assertTrue(ui.getCpm().isAdBlockEnabled());
        assertEquals(activity.getString(R.string.bottom_menu_icon_ad_block_active), title(R.id.ad_block));
        select(R.id.no_picture);
        // no_picture sets the current tab's WebView to block network images, and its title
        // switches to the active text.
        assertTrue(ui.getTab().getWebView().getSettings().getBlockNetworkImage());
        assertEquals(activity.getString(R.string.bottom_menu_no_picture_active), title(R.id.no_picture));
    }

    @Test
    public void selectionMenuCopiesOrSearchesTheSelectedText() {
        // The selection menu is tested on a page tab. visit loads the page and plays the
        // renderer's callbacks.
        Tab tab = MainScreen.visit(ui, "https://example.com/");
        String[] loaded = new String[3];
        int[] items = {R.id.menu_copy, R.id.menu_google, R.id.menu_yt};
        for (int i = 0; i < items.length; i++) {
            // Each pass starts a new action mode, so each menu item acts on its own fetched
            // selection.
            ActionMode mode = tab.getWebView().startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
            // Starting the action mode makes the tab ask the page for its selected text through a
            // loaded URL that names AON_SELECTION.onTextSelectionFetch.
            assertTrue(shadowOf(tab.getWebView()).getLastLoadedUrl().contains("AON_SELECTION.onTextSelectionFetch"));
            // The JS interface is called as the page's script would call it, handing over the
            // selected text.
            tab.jsSelectionInterface.onTextSelectionFetch("hello world");
            mode.getMenu().performIdentifierAction(items[i], 0);
            // The copy item puts the text on the clipboard, so only the two search entries are
            // compared afterwards.
            loaded[i] = shadowOf(tab.getWebView()).getLastLoadedUrl();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Both search items load a search URL ending with the percent-encoded text, where "hello
        // world" becomes "hello%20world".
        assertEquals(ui.getCpm().getSearchEngineUrl() + "hello%20world", loaded[1]);
        assertEquals("https://www.youtube.com/results?search_query=hello%20world", loaded[2]);
    }
}
