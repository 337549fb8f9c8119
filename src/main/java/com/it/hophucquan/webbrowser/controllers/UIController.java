/*
 * Runs the browser's main screen: it hands itself to every bar, menu, drawer, list and overlay so
 * that their clicks come back here, turns those clicks into calls on the tabs controller, and
 * pushes the current tab's state back to the views whenever a page starts, finishes, switches or
 * gets a title or icon. The constructor builds the dialog, tabs and saved-page managers before any
 * view gets this controller, then applies the bar layout, restores tabs and only then handles the
 * launch intent. The activity's lifecycle calls save or destroy tabs unless the user left through
 * the menu's exit item. Preference changes, the visibility dialog and scroll-driven hide/show
 * calls share the hiding flags and meet in setPhoneUILayout. File uploads from web pages keep
 * their callback in a field until onActivityResult answers it.
 */
package com.it.hophucquan.webbrowser.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebIconDatabase;

import butterknife.OnClick;

import com.it.hophucquan.webbrowser.App;
import com.it.hophucquan.webbrowser.Constants;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadsActivity;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SavedPagesActivity;
import com.it.hophucquan.webbrowser.activities.SettingsActivity;
import com.it.hophucquan.webbrowser.managers.AdBlockManager;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.managers.db.sp.SavedPageManager;
import com.it.hophucquan.webbrowser.managers.ui.DialogManager;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.ui.bottom.bottommenu.BottomMenu;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.drawers.TabsListDrawer;
import com.it.hophucquan.webbrowser.ui.drawers.container.BaseDrawerContainer;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBarMenu;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Class responsible of managing the activity and bring together
 * all the UI components.
 */

public class UIController extends AbstractUIController implements TouchInterceptor.EmptySpaceClickListener, SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * alreadyHidingBottomAndTop is set by hideTopAndBottom and cleared by showTopAndBottom, so a
     * run of scroll events hides or shows the bars only once. inFindInPageMode stops
     * showTopAndBottom from bringing the bars back while find-in-page is open.
     */
    private boolean alreadyHidingBottomAndTop, alreadyFullScreen, inFindInPageMode;
    public boolean phoneLayoutApplied;
    public boolean helperPending;
    /**
     * Set only by exitApp; when true, onPause skips saving tabs and onDestroy skips destroying
     * them.
     */
    private boolean exitedByUser = false;
    /**
     * Created and registered in the constructor and unregistered in onDestroy; the two calls must
     * stay paired, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver broadcastReceiverLoadUrl;

    /**
     * Single-URI upload callback from openFileChooser; it is answered and cleared in the
     * pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-URI upload callback from showFileChooser; any older pending one is answered with null
     * before it is replaced, so the earlier page request still gets a reply.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Both chooser paths use this code; onActivityResult uses it to tell chooser results apart
     * from the results it forwards to the activity.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 777;
    /**
     * "file:"-prefixed path of the image file prepared for the camera, used when a successful
     * result arrives with no intent data.
     */
    private String mCameraPhotoPath;


    /**
     * The views used below are inherited from AbstractUIController and must exist once super
     * returns, because the constructor reads them immediately.
     */
    public UIController(MainActivity mainActivity) {
        super(mainActivity);

        // Opens the favicon store in the app-private "icons" directory before any tab is created,
        // so icons from the first loads have somewhere to go.
        WebIconDatabase.getInstance().open(mainActivity.getDir("icons", Context.MODE_PRIVATE).getPath());
        // The dialog, tabs and saved-page managers are built before the setUiController calls
        // below, so any view that reaches them through this controller finds them already set.
        dialogManager = new DialogManager(this);

        tabsController = new TabsController(this);

        savedPageManager = new SavedPageManager(this);

        // Tablet mode uses the tablet menu, with its bottom interceptor active, and hides the
        // bottom bar; phone mode uses the bottom menu with its top interceptor active instead.
        if (isTabletMode) {
            mainMenu = activity.findViewById(R.id.TabletMenu);
            mainMenu.mTopInterceptor.setVisibility(View.GONE);
            mainMenu.mBottomInterceptor.setVisibility(View.VISIBLE);
            bottomBar.hide();
        } else {
            mainMenu = activity.findViewById(R.id.BottomMenu);
            mainMenu.mTopInterceptor.setVisibility(View.VISIBLE);
            mainMenu.mBottomInterceptor.setVisibility(View.GONE);
        }

        homeView.setUiController(this);
        mTabsList.setUiController(this);
        tabsListLikeChrome.setUiController(this);
        topBar.setUiController(this);
        bottomBar.setUiController(this);
        mainMenu.setUiController(this);
        mSuggestionList.setUiController(this);
        mUrlBarMenu.setUiController(this);
        mBookmarkLayout.setUiController(this);
        mHistoryLayout.setUiController(this);
        mTouchInterceptor.setEmptySpaceClickListener(this);
        findInPageView.setUiController(this);
        mBottomBarFullScreenHelper.setUiController(this);
        // The tutorial view is only wired and shown while cpm reports that the tutorial has not
        // been seen.
        if (!cpm.isTutorialShowed()) {
            mFirstRunTutorialView.setUiController(this);
            mFirstRunTutorialView.setVisibility(View.VISIBLE);
        }

        // Bars are set to the saved visibility option before tabs are restored, so the first page
        // appears with the right chrome.
        setPhoneUILayout();

        tabsController.onCreate();

        getProxyUtils().checkForProxy(mainActivity);

        // The launch intent is only handled when it carries a data string; a plain launch just
        // shows the restored tabs.
        Intent intent = mainActivity.getIntent();
        Log("intent: " + intent);
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            handleIntent(intent);
        }

        broadcastReceiverLoadUrl = new LoadUrlReceiver();
        // Register your receivers: only senders holding the app's own signature permission reach it.
        mainActivity.registerReceiver(broadcastReceiverLoadUrl, new IntentFilter("com.it.hophucquan.webbrowser.intent.LOAD_URL"),
                "com.it.hophucquan.webbrowser.permission.LOAD_URL", null);
        // Two drawer listeners are attached: the first logs opens and switches the right drawer's
        // layer type while it is dragged, and the second tells the right drawer container when it
        // opens or closes.
        mDrawerLayout.addDrawerListener(new DrawerStateListener());
        mDrawerLayout.setDrawerListener(new RightDrawerNotifier());

        // Fills and locks the right drawer according to the saved preference;
        // onSharedPreferenceChanged repeats this when that preference changes.
        setUpDrawer(mRightDrawerContainer, cpm.getRightDrawerContent());
        
        // Open Url Bar Menu
        new Handler().postDelayed(new ShowUrlBarMenuRunnable(), 500);
    }

    /**
     * Posted 500 ms after construction; it opens the URL bar menu at most once, because
     * urlBarMenuShowed records that it was shown.
     */
    class ShowUrlBarMenuRunnable implements Runnable {
        @Override
        public void run() {
            // on a first start the tutorial covers the screen: the start after its restart opens the menu
            if (!getCpm().isUrlBarMenuShowed() && getCpm().isTutorialShowed()) {
                mUrlBarMenu.show();
                getCpm().urlBarMenuShowed();
            }
        }
    }

    /**
     * Each call clears the container and resets the lock mode to undefined before it applies the
     * option. Without that reset, switching from "hide" to "tab_list" would leave the new drawer
     * locked closed. For example, "hide" gives an empty drawer that is locked closed, "tab_list"
     * adds a TabsListDrawer, and any other value leaves an empty drawer that is unlocked.
     */
    private void setUpDrawer(BaseDrawerContainer drawerLayout, String drawerContent) {
        if (drawerLayout != null) {
            drawerLayout.clearChilds();

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, drawerLayout);

            if ("hide".equals(drawerContent)) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout);
            }

            if ("tabbed_stuff".equals(drawerContent)) {
            }

            if ("tab_list".equals(drawerContent)) {
                drawerLayout.addView(new TabsListDrawer(this));
            }
        }
    }

    /**
     * Forwards bookmark changes to the right drawer container only.
     */
    public void onBookmarksUpdated() {
        mRightDrawerContainer.onBookmarksUpdated();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Repaints by reusing the page-finished refresh, which pushes the current tab to every bar and
     * menu.
     */
    @Override
    public void changeTheme() {
        onPageFinished(getTab());
    }

    public void onKeyboardOpen() {

    }

    public void onKeyboardHidden() {

    }

    /**
     * Casts the application object, so the manifest's application class must be App.
     */
    public App getApp() {
        return (App) getActivity().getApplication();
    }

    /**
     * Only the home view's dial reacts to configuration changes here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        homeView.dialView._onConfigurationChanged(newConfig);
    }

    /**
     * For example, the option "bottom_and_top_full_screen" hides the top bar, bottom bar and tab
     * strip and shows the full-screen helper; any other value shows the bars and hides the helper.
     * The no-image menu item is then synced with the preference.
     */
    public void setPhoneUILayout() {
        phoneLayoutApplied = false;
        setChromeLikeTabListVisibility();

        if ("bottom_and_top_full_screen".equals(cpm.getBottomAndTopBarVisibilityOption())) {
            hideBottomAndTopBarAndShowHelper();
        } else {
            showBottomPartAndHideHelper();
        }
        updateBlockImageMenuIcon();
    }

    /**
     * Hides all three bars and shows the full-screen helper in their place.
     */
    public void hideBottomAndTopBarAndShowHelper() {
        bottomBar.hide();
        topBar.hide();
        tabsListLikeChrome.hide();
        mBottomBarFullScreenHelper.show();
    }

    public void showBottomPartAndHideHelper() {
        showBottomPart();
        mBottomBarFullScreenHelper.hide();
    }

    /**
     * Each view is shown only if it is not already shown; the chrome-like tab strip also requires
     * its preference to be on.
     */
    public void showBottomPart() {
        if (!topBar.isShown()) topBar.show();
        if (!tabsListLikeChrome.isShown()) {
            if (getCpm().isShowTabsListLikeChromeEnabled()) {
                tabsListLikeChrome.show();
            }
        }
        if (!bottomBar.isShown()) bottomBar.show();
    }

    /**
     * Makes the chrome-like tab strip match its preference, showing or hiding it.
     */
    public void setChromeLikeTabListVisibility() {
        if (getCpm().isShowTabsListLikeChromeEnabled()) {
            tabsListLikeChrome.show();
        } else {
            tabsListLikeChrome.hide();
        }
    }

    public void onStart() {
        Log("onStart");
    }

    /**
     * Tabs are saved on every pause, so state survives if the process is killed later; this is
     * skipped after a menu exit, whose own clearing steps should stand.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log("onPause");
        tabsController.onPause();
        homeView.cancelNewsFetch();

        if (!exitedByUser) {
            tabsController.save();
        }
    }

    /**
     * The listener is registered on each resume and removed only in onDestroy. SharedPreferences
     * keeps listeners in a weak map, so registering the same object twice leaves a single entry,
     * and this controller must be strongly held elsewhere to keep receiving changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log("onResume");
        tabsController.onResume();
        homeView.fetchNews();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Runs on activity destroy; tabs are destroyed here only when the user did not leave through
     * exitApp.
     */
    public void onDestroy() {
        Log("save");

        // Unregister your receivers here, not at pause: a saved page is sent while this screen is paused.
        getActivity().unregisterReceiver(broadcastReceiverLoadUrl);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);

        getODM().onDestroy();

        if (!exitedByUser) {
            tabsController.destroy();
        }
    }

    public void onStop() {
        Log("onStop");
    }

    /**
     * Opens a normal home-page tab in the foreground and returns the new tab's id.
     */
    public String newTab() {
        return addTab("about:home", false, false, false);
    }

    /**
     * Same as newTab, but the tab is incognito.
     */
    public String newIncognitoTab() {
        return addTab("about:home", true, false, false);
    }

    /**
     * The fourth argument passed to the tabs controller is false, so this tab is not marked to
     * close when back is pressed.
     */
    public String addTab(String url, boolean incognito, boolean inBackground, boolean showBubble) {
        return tabsController.addTab(url, incognito, inBackground, false, showBubble);
    }

    /**
     * Same as addTab, but the tab is marked to close when back is pressed; handleIntent uses this
     * for links that come from outside.
     */
    public String addCloseWhenBackTab(String url, boolean incognito, boolean inBackground, boolean showBubble) {
        return tabsController.addTab(url, incognito, inBackground, true, showBubble);
    }

    /**
     * After loading, the URL bar shows the new URL as text, collapses, and the suggestion list is
     * hidden, whether the URL went to the current tab or a new one.
     */
    public void loadUrl(String url, boolean inCurrentTab) {
        if (inCurrentTab) {
            tabsController.loadUrl(url);
        } else {
            addTab(url, false, false, false);
        }
        topBar.getUrlBar().update(url);
        topBar.getUrlBar().closeUrlBar();
        hideSuggestionList();
    }

    /**
     * Back and forward are ignored when there is no tab, and they close the tabs list so the
     * navigated page is visible; the menu item toggles the main menu and also closes the tabs
     * list.
     */
    public void onBottomBarEvent(int itemId) {
        switch (itemId) {
            case R.id.BottomBarBack:
                if (getTab() != null) {
                    getTab().onBackPressed();
                    if (mTabsList.isShowing()) {
                        mTabsList.hide();
                    }
                }
                break;
            case R.id.BottomBarForward:
                if (getTab() != null) {
                    getTab().onForwardPressed();
                    if (mTabsList.isShowing()) {
                        mTabsList.hide();
                    }
                }
                break;
            case R.id.BottomBarHome:
                if (getTab() != null) {
                    getTab().showHome();
                }
                break;
            case R.id.BottomBarTabs:
                mTabsList.showOrHide();
                break;
            case R.id.BottomBarMenu:
                handleBottomMenu();
                if (mTabsList.isShowing()) {
                    mTabsList.hide();
                }
                break;
        }
    }

    /**
     * Toggles the main menu and keeps the bottom bar's menu-related items in the opposite state:
     * open menu means items hidden, and closed menu means items shown.
     */
    private void handleBottomMenu() {
        if (mainMenu.isShowing()) {
            mainMenu.hide();
            bottomBar.showItemsForMenu();
        } else {
            mainMenu.show();
            bottomBar.hideItemsForMenu();
        }
    }

    /**
     * Every branch ends in handleBottomMenu; because an item can only be tapped while the menu is
     * open, that call closes the menu and restores the bottom bar items.
     */
    public void onBottomMenuEvent(int itemId) {
        switch (itemId) {
            case R.id.BottomMenuBookmarks:
                mBookmarkLayout.show();
                break;
            case R.id.BottomMenuHistory:
                mHistoryLayout.show();
                break;
            case R.id.BottomMenuDownloads:
                getActivity().startActivity(new Intent(getActivity(), DownloadsActivity.class));
                break;
            case R.id.BottomMenuSavedPages:
                getActivity().startActivity(new Intent(getActivity(), SavedPagesActivity.class));
                break;
            case R.id.BottomMenuAdBlock:
                handleAdBlock();
                break;
            case R.id.BottomMenuNight:
                handleNightMode();
                break;
            case R.id.BottomMenuFindInpage:
                dialogManager.showFindInPageDialog(getTab());
                break;
            case R.id.BottomMenuSettings:
                getActivity().startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.BottomMenuCleanBoost:
                dialogManager.showFlushDialog();
                break;
            case R.id.BottomMenuUIOption:
                showUIOptionDialog();
                break;
            case R.id.BottomMenuNoPicture:
                // Flips the stored image-blocking flag and reloads; the preference listener also
                // updates the tabs and the menu icon when the key changes.
                getCpm().putBoolean("PREF_BLOCK_IMAGE", !getCpm().isBlockImage());
                onReloadEvent();
                break;
            case R.id.BottomMenuExit:
                // exitApp finishes the activity, and the handleBottomMenu call after the switch
                // still runs on the finishing screen.
                exitApp();
                break;
        }
        handleBottomMenu();
    }

    /**
     * Shows the first three entries of the visibility-option labels; the listener maps the tapped
     * position to the same index in the values array.
     */
    public void showUIOptionDialog() {
        CustomListDialog dialog = new CustomListDialog(getActivity());
        dialog.setTitle(getString(R.string.menu));
        dialog.setListItems(new String[]{
                getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries)[0] ,
                getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries)[1],
                getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries)[2]
        });
        dialog.setDialogClickListener(new VisibilityOptionClickListener());

        dialog.show();
    }

    /**
     * For example, tapping the second entry stores values[1] under
     * PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION and applies it at once through setPhoneUILayout.
     */
    class VisibilityOptionClickListener implements CustomListDialog.DialogClickListener {
        @Override
        public void onClick(String clickedItem, int position) {
            getCpm().putString("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION", getActivity().getResources().getStringArray(R.array.settings_bottom_and_top_bar_visibility_option_entries_values)[position]);
            setPhoneUILayout();
        }
    }

    /**
     * Toggles ad blocking through the AdBlockManager singleton, then refreshes the menu's check
     * mark.
     */
    public void handleAdBlock() {
        AdBlockManager.getInstance().setAdBlockState();
        mainMenu.checkAdBlockMenuItem();
    }

    /**
     * The flag is set before finish, so the onPause and onDestroy calls that finishing triggers
     * skip saving and destroying tabs. WebView.clearCache(true) clears the app-wide WebView cache
     * including disk files, and any exception, such as one from having no current tab, is
     * swallowed so the rest of the exit still runs. Cookies and history are then cleared only if
     * their exit options are on.
     */
    public void exitApp() {
        exitedByUser = true;
        if (getCpm().isClearCacheOnExitEnabled()) {
            try {
                getTab().getWebView().clearCache(true);
            } catch (Exception e) {

            }
        }
        if (getCpm().isClearCookiesOnExitEnabled()) {
            Utils.clearCookies(getActivity());
        }
        if (getCpm().isClearHistoryOnExitEnabled()) {
            HistoryManager.getInstance().clearAll();
        }
        getActivity().finish();
    }

    /**
     * Acts as a toggle: a bookmarked page is deleted by its stored id and both menus are
     * refreshed, otherwise the bookmark layout takes over adding it. On the home page only a toast
     * is shown.
     */
    private void addToBookmark() {
        if (isHome()) {
            toast(getString(R.string.not_works_in_home));
        } else {
            if (getTab().isBookmarked()) {
                BookmarkManager.getInstance().delete(getTab().getBookmarkId());
                getTab().setBookmarked(false);
                mainMenu.update(getTab());
                mUrlBarMenu.update(getTab());
                toast(getString(R.string.action_deleted));
            } else {
                mBookmarkLayout.addBookmark(getTab());
            }
        }
    }

    /**
     * The touch interceptor is hidden first because picking an item closes the URL bar menu; every
     * page action is refused on the home page with the same toast.
     */
    public void onUrlBarMenuItemEvent(int itemId) {
        mTouchInterceptor.hide();
        switch (itemId) {
            case R.id.UrlBarMenuAddToLauncher:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    Utils.createShortcut(getActivity(), getTab().getTitle(), getTab().getUrlToLoad(), getTab().getFavicon());
                    toast(getString(R.string.added_to_launcher));
                }
                break;

            case R.id.UrlBarMenuSaveForOffline:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    savedPageManager.trySavePage(getTab());
                }
                break;

            case R.id.UrlBarMenuBookmark:
                addToBookmark();
                break;

            case R.id.UrlBarMenuNewTabOptions:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    dialogManager.showLinkOptionsDialog(this, getTab());
                }
                break;

            case R.id.UrlBarMenuBlockThisPage:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    // addUrl returns true when the URL was added, and only then is the current tab
                    // closed, with exitAppIfLastTab false so the app stays open.
                    if (AdBlockManager.getInstance().addUrl(getTab().getUrlToLoad())) {
                        toast(getString(R.string.added_to_blocked_urls));
                        closeTab(getTab().getTabId(), false);
                    }
                }
                break;

            case R.id.UrlBarMenuTranslate:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    loadUrl(getCpm().getTranslator()
                            .replace("{target}", getLanguage())
                            .replace("{url}", Uri.encode(getTab().getUrlToLoad())), true);
                }
                break;

            case R.id.UrlBarMenuDesktopMode:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    if (Utils.isRealTablet(getActivity()) && Utils.isLandscape(getActivity())) {
                        // Flips desktop mode, refreshes the menu's state and reloads so the page
                        // is requested again under the new mode.
                        getTab().setDesktopMode(!getTab().isDesktopMode());
                        mUrlBarMenu.update(getTab());
                        getTab().reload();
                    } else {
                        getTab().setDesktopMode(!getTab().isDesktopMode());
                        mUrlBarMenu.update(getTab());
                        getTab().reload();
                    }
                }
                break;

            case R.id.UrlBarMenuShare:
                if (isHome()) {
                    toast(getString(R.string.not_works_in_home));
                } else {
                    share(getTab().getUrlToLoad());
                }
                break;
        }
    }

    /**
     * Reads the current tab directly, so a current tab must exist.
     */
    public boolean isHome() {
        return tabsController.getTab().isHome();
    }

    /**
     * Returns the tabs controller's current tab; callers here check it for null where a missing
     * tab is expected.
     */
    public Tab getTab() {
        return tabsController.getTab();
    }

    public void onHideKeyBoardEvent() {
        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Searches text on the current page; nothing happens when there is no tab.
     */
    public void onSearchEvent(String words) {
        Log("onSearchEvent: " + words);
        if (tabsController.getTab() != null) {
            tabsController.getTab().searchText(words);
        }
    }

    /**
     * The home page is never reloaded; other pages reload in place.
     */
    public void onReloadEvent() {
        if (!tabsController.getTab().isHome()) {
            if (tabsController.getTab() != null) {
                tabsController.getTab().reload();
            }
        }
    }

    /**
     * After stopping, the page-finished refresh runs so the bars stop showing a loading state.
     */
    public void onCancelLoadingEvent() {
        if (!tabsController.getTab().isHome()) {
            if (tabsController.getTab() != null) {
                tabsController.getTab().stopLoading();
            }
            onPageFinished(tabsController.getTab());
        }
    }

    /**
     * Each step gets one chance to consume back, in this order: open drawers, the bubble dialog,
     * find-in-page, bookmarks, history, the URL bar menu, the main menu, the tabs list and the top
     * bar; only then does the tab navigate back. A false return lets the activity apply the
     * default back behaviour. For example, a tab with no history and three tabs open is closed and
     * true is returned, while a single such tab returns false.
     */
    public boolean onBackPressed() {
        boolean handled = true;
        if (mDrawerLayout.isDrawerOpen(mLeftDrawerContainer)) {
            mDrawerLayout.closeDrawer(mLeftDrawerContainer);
        } else if (mDrawerLayout.isDrawerOpen(mRightDrawerContainer)) {
            mDrawerLayout.closeDrawer(mRightDrawerContainer);
        } else if (mBubbleDialog.onBackPressed()) {
            bottomBar.showItemsForMenu();
        } else if (findInPageView.onBackPressed()) {
        } else if (mBookmarkLayout.onBackPressed()) {
            // Switching to the tab that is already current re-syncs the tab list, drawer and top
            // bar after the bookmark layout closes.
            onTabSwitch(getTab().getTabId());
        } else if (mHistoryLayout.onBackPressed()) {
        } else if (mUrlBarMenu.onBackPressed()) {
            mTouchInterceptor.hide();
        } else if (mainMenu.onBackPressed()) {
            bottomBar.showItemsForMenu();
        } else if (mTabsList.onBackPressed()) {
        } else if (topBar.onBackPressed()) {
        } else if (getTab() == null) {
            handled = false;
        } else {
            boolean tabBackState = getTab().onBackPressed();

            Log("tabBackState:" + tabBackState);
            Log("isHome:" + getTab().isHome());
            Log("tabscount: " + getTabsController().getTabsCount());

            // If Tab can't go back
            if (tabBackState == false) {
                // if there are more than one Tab, close it
                if (getTabsController().getTabsCount() > 1) {
                    // exitAppIfLastTab is true here, but the count check above means at least one
                    // other tab remains.
                    closeTab(getTab().getTabId(), true);
                } else { // else just exit the app
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * Pushes the tab to every bar, menu, list and drawer; a null tab is ignored.
     */
    public void onPageStarted(Tab tab) {
        if (tab != null) {
            bottomBar.update(tab);
            mainMenu.update(tab);
            mUrlBarMenu.update(tab);
            mTabsList.update();
            mRightDrawerContainer.update(tab);
            tabsListLikeChrome.update(tab);
            topBar.update(tab);
            topBar.getUrlBar().update(tab);
        }
    }

    /**
     * Same refresh as onPageStarted; changeTheme, handleNightMode and onCancelLoadingEvent also
     * call it to repaint the views.
     */
    public void onPageFinished(Tab tab) {
        if (tab != null) {
            bottomBar.update(tab);
            mainMenu.update(tab);
            mTabsList.update();
            mRightDrawerContainer.update(tab);
            mUrlBarMenu.update(tab);
            tabsListLikeChrome.update(tab);
            topBar.update(tab);
            topBar.getUrlBar().update(tab);
        }
    }

    /**
     * A new title only changes the label in the chrome-like tab strip.
     */
    public void onReceivedTitle(Tab tab) {
        tabsListLikeChrome.update(tab);
    }

    public TabsController getTabsController() {
        return tabsController;
    }

    /**
     * Passes straight through; exitAppIfLastTab decides what the tabs controller does when the
     * closed tab is the last one.
     */
    public void closeTab(String tabId, boolean exitAppIfLastTab) {
        tabsController.closeTab(tabId, exitAppIfLastTab);
    }

    public void onCloseOtherTabs() {
        tabsController.onCloseOtherTabs();
    }

    /**
     * The right drawer is told before the tabs controller switches, and getTab() is read
     * afterwards, so the tab strip and top bar receive the newly selected tab. The URL bar is
     * collapsed and the home view scrolls back to the top.
     */
    public void onTabSwitch(String tabId) {
        if (mTabsList.isShown()) {
            mTabsList.hide();
        }
        mRightDrawerContainer.onTabSwitch(tabId);
        tabsController.onTabSwitch(tabId);
        tabsListLikeChrome.update(getTab());
        topBar.getUrlBar().closeUrlBar();
        topBar.update(getTab());
        homeView.scrollToTop();
    }

    /**
     * Toggles between the "night" theme and the last theme stored in cpm, logs the state, then
     * repaints the views for the current tab.
     */
    public void handleNightMode() {
        if (isNightMode()) {
            ThemeController.getInstance().changeTheme(cpm.getLastTheme());
            Analytics.logThemeEvent(getActivity(), "off");
        } else {
            ThemeController.getInstance().changeTheme("night");
            Analytics.logThemeEvent(getActivity(), "on");
        }

        onPageFinished(tabsController.getTab());
    }

    public boolean isNightMode() {
        return ThemeController.getInstance().isNightMode();
    }

    /**
     * Single-file chooser path; the result is delivered in the pre-Lollipop branch of
     * onActivityResult using the same request code.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        getActivity().startActivityForResult(
                Intent.createChooser(i, getString(R.string.title_file_chooser)),
                FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Builds a chooser whose main option is any openable file and whose extra option is the
     * camera, when a camera app exists and an image file could be created.
     */
    public void showFileChooser(ValueCallback<Uri[]> uploadMsg) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = uploadMsg;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // When the file cannot be created, the camera option is dropped rather than
                // started without an output location.
                photoFile = Utils.createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log("Unable to create Image File" + ex.getMessage());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The "file:" prefix lets Uri.parse turn the saved path back into a file URI in
                // onActivityResult.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        // ACTION_CHOOSER lists the content picker plus the initial intents; an empty array gives a
        // picker-only chooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        getActivity().startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Chooser results answer the pending upload callback; every other result goes to the
     * activity's own handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result for the single-file chooser used before API 21
        if (Constants.API < Build.VERSION_CODES.LOLLIPOP && requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (mUploadMessage == null) return;

            // A cancelled chooser or a missing result intent still answers the callback, with
            // null, so the page is not left waiting.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            return;
        }

        if (requestCode == FILE_CHOOSER_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;

            // On Android 5.0+, the codes below can be used when selecting pictures from the album.
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    if (intent.getDataString() != null) {
                        results = new Uri[]{Uri.parse(intent.getDataString())};
                    }
                } else {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }
            // The callback is cleared after use because each callback is answered only once.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            // Results with other request codes, or chooser results with no pending callback, go to
            // the activity's superOnActivityResult.
            getActivity().superOnActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Bars come back only if hideTopAndBottom hid them and find-in-page is not active.
     */
    public void showTopAndBottom() {
        if (!inFindInPageMode && alreadyHidingBottomAndTop) {
            alreadyHidingBottomAndTop = false;
            showBottomPart();
        }
    }

    /**
     * For example, with "bottom_and_top_fixed" or "bottom_and_top_full_screen" the bars are left
     * as they are; with any other option the first call hides the tab strip, top bar, bottom bar
     * and helper, and later calls do nothing until showTopAndBottom runs.
     */
    public void hideTopAndBottom() {
        String tmpVisibilityOption = cpm.getBottomAndTopBarVisibilityOption();
        if ("bottom_and_top_fixed".equals(tmpVisibilityOption) || "bottom_and_top_full_screen".equals(tmpVisibilityOption)) {
            return;
        }

        if ("bottom_and_top_auto_hide".equals(tmpVisibilityOption)) {
        }

        if (!alreadyHidingBottomAndTop) {
            alreadyHidingBottomAndTop = true;
            if (getCpm().isShowTabsListLikeChromeEnabled()) {
                tabsListLikeChrome.hide();
            }
            topBar.hide();
            bottomBar.hide();
            mBottomBarFullScreenHelper.hide();
        }
    }

    public void showSuggestionList() {
        mSuggestionList.show();
    }

    public void hideSuggestionList() {
        mSuggestionList.hide();
    }

    /**
     * Intents delivered to the running activity follow the same path as the launch intent.
     */
    public void onNewIntent(Intent intent) {
        Log("onNewIntent: "+intent.getDataString());
        handleIntent(intent);
    }

    /**
     * The extra URL_INTENT_ORIGIN_SELF equal to 1 loads the URL in the current tab; getInt gives 0
     * when the key is absent, so any other intent opens a new tab that closes again on back. A
     * null intent falls back to "about:home".
     */
    private void handleIntent(Intent intent) {
        Log("intent: " + intent);
        if (intent != null) {
            String url = intent.getDataString();
            Log("handleIntent url: " + url);

            int orginBrowerIntent = 0;
            if (intent.getExtras() != null) {
                orginBrowerIntent = intent.getExtras().getInt("URL_INTENT_ORIGIN_SELF");
            }
            // If orginBrowerIntent equal 1 -> open link in Current Tab
            if (orginBrowerIntent == 1) {
                loadUrl(url, true);
                return;
            }
        }
        String url = intent != null ? intent.getDataString() : "about:home";
        addCloseWhenBackTab(url, false, false, false);
    }

    /**
     * The touch interceptor is shown together with the menu so that a tap outside it can close the
     * menu through onEmptySpaceClicked.
     */
    public void showOrHideUrlBarMenu() {
        if (mUrlBarMenu.isShown()) {
            mUrlBarMenu.hide();
            mTouchInterceptor.hide();
        } else {
            mUrlBarMenu.show();
            mTouchInterceptor.show();
        }
    }

    /**
     * Taps on the interceptor close the URL bar menu, and the interceptor itself, only while the
     * menu is shown.
     */
    @Override
    public void onEmptySpaceClicked(int layoutId) {
        if(layoutId == R.id.TouchInterceptor){
            if(mUrlBarMenu.isShown()){
                mTouchInterceptor.hide();
                mUrlBarMenu.hide();
            }
        }

    }

    @OnClick(R.id.UrlBarMenuLayout)
    public void onUrlBarMenuClick(UrlBarMenu view) {

    }

    /**
     * Copies the given text and confirms with a short toast.
     */
    public void copyToClipboard(String url) {
        Utils.copyToClipboard(getActivity(), url);
        toast("Copied");
    }

    /**
     * Sends the text as plain text through the system share chooser.
     */
    public void share(String txt) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * A missing connection only triggers a toast; the method always returns true.
     */
    public boolean onBeforeUrlLoading(String url) {
        // Check there is Internet Connection
        if (!Utils.isConnected(getActivity())) {
            toast(getString(R.string.no_internet_connection));
        }

        return true;
    }

    /**
     * Set from outside; while true, showTopAndBottom keeps the bars hidden.
     */
    public void setInFindInPageMode(boolean inFindInPageMode) {
        this.inFindInPageMode = inFindInPageMode;
    }

    /**
     * Refreshes the URL bar menu for the current tab and lets the tab strip insert the new tab, in
     * the foreground or background.
     */
    public void onNewTabAdded(String tabId, boolean inBackground) {
        mUrlBarMenu.update(getTab());
        tabsListLikeChrome.onNewTabAdded(tabId, inBackground);

    }

    /**
     * The tab strip is told the removed tab's index.
     */
    public void onTabRemoved(int deletedTabIndex) {
        tabsListLikeChrome.onTabRemoved(deletedTabIndex);
    }

    /**
     * A new favicon updates the tab strip and the right drawer.
     */
    public void onReceivedIcon(Tab tab) {
        tabsListLikeChrome.update(tab);
        mRightDrawerContainer.update(tab);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log("key: " + key);

        if ("PREF_BOTTOM_AND_TOP_BAR_VISIBILITY_OPTION".equals(key)) {
            setPhoneUILayout();
        }

        if ("PREF_SHOW_TABS_LIKE_CHROME".equals(key)) {
            setChromeLikeTabListVisibility();
        }

        if ("PREF_HEADER_BAR_BACKGROUND_COLOR_WHEN_NOT_IN_NIGHT_MODE".equals(key)) {
            if (topBar != null) topBar.changeTheme();
            if (tabsListLikeChrome != null) tabsListLikeChrome.changeTheme();
        }

        if ("PREF_BLOCK_IMAGE".equals(key)) {
            if (tabsController != null) tabsController.onloadImageBlockPreference();
            updateBlockImageMenuIcon();
        }

        if ("PREF_TEXT_SIZE".equals(key)) {
            if (tabsController != null) tabsController.onTextSizePreferenceChange();
        }

        if ("PREF_RIGHT_DRAWER".equals(key)) {
            setUpDrawer(mRightDrawerContainer, cpm.getRightDrawerContent());
        }

        if ("PREF_LEFT_DRAWER".equals(key)) {
        }
    }

    /**
     * Syncs the main menu's no-image item with the preference.
     */
    private void updateBlockImageMenuIcon() {
        mainMenu.checkNoImageMenuItem();
    }

    /**
     * Logs which drawer opened and gives the right drawer a hardware layer only while it is
     * dragged, dropping it once the drawer is idle so it is not kept while the drawer sits still.
     */
    class DrawerStateListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            switch (drawerView.getId()) {
                case R.id.LeftDrawer:
                    Analytics.logDrawerOpen(getActivity(), "left");
                    break;
                case R.id.RightDrawer:
                    Analytics.logDrawerOpen(getActivity(), "right");
                    break;
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            if (newState == DrawerLayout.STATE_DRAGGING) {
                mRightDrawerContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (newState == DrawerLayout.STATE_IDLE) {
                mRightDrawerContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Loads the "url" extra into the current tab; broadcasts with a missing or empty url are
     * ignored.
     */
    class LoadUrlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log("broadcastReceiverLoadUrl: "+intent);

            String url = intent.getStringExtra("url");
            Log("url: "+url);
            if(!TextUtils.isEmpty(url)){
                loadUrl(url, true);
            }
        }
    }

    /**
     * Tells the right drawer container when any drawer opens or closes.
     */
    private class RightDrawerNotifier implements DrawerLayout.DrawerListener{
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            mRightDrawerContainer.onDrawerOpened();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            mRightDrawerContainer.onDrawerClosed();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }
}
