/*
 * Keeps the browser's ordered list of tabs and tracks which one is shown. It turns tab actions
 * (add, switch, close, close others) into changes to that list plus UI updates through the
 * UIController. Most changes end in updateUI, which pushes the current tab and the tab count to
 * the top and bottom bars. setCurrentTab is the one place that attaches a tab's view to the
 * container and marks every other tab as background. save writes the WebView state of ordinary
 * page tabs to storage on a worker thread, and onCreate reads it back once, rebuilding those tabs
 * before opening a new one.
 */
package com.it.hophucquan.webbrowser.controllers;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.ui.tab.IncognitoTab;
import com.it.hophucquan.webbrowser.ui.tab.NormalTab;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.utils.FileUtils2;

import java.util.ArrayList;
import java.util.Iterator;

public class TabsController extends BaseManager {
    private UIController uiController;
    /**
     * Display order of the tabs; a new tab is inserted right after the current one, not at the
     * end.
     */
    private ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * Null until the first setCurrentTab call; getTab returns this field, so code run before that
     * sees null.
     */
    private Tab mCurrentTab;

    public TabsController(UIController uiController) {
        this.uiController = uiController;
    }


    /**
     * Builds an incognito or normal tab, places it, and either makes it current or leaves it in
     * the background, then returns its id. With inBackground true the view is not attached, and
     * showBubble then offers a bubble whose click switches to the tab.
     */
    public String addTab(String url, boolean isIncognito, boolean inBackground, boolean closeTabWhenBack, boolean showBubble) {
        Tab newTab;
        if (isIncognito) {
            newTab = new IncognitoTab(uiController, url);
        } else {
            newTab = new NormalTab(uiController, url);
        }

        if (closeTabWhenBack) {
            newTab.setCloseTabWhenBack(true);
        }

        // add the tab next to the current tab if there already are tabs.
        if (getTabsCount() > 0) {
            // Example: tabs [A, B, C] with B current puts the new tab at index 2, giving [A, B, N,
            // C]; with no current tab, indexOf gives -1 and the tab goes to index 0.
            tabs.add(tabs.indexOf(getTab()) + 1, newTab);
        } else {
            tabs.add(newTab);
        }

        newTab.setBackgroundTab(inBackground);

        if (inBackground) {
            uiController.bottomBar.animateTabsCount();
            // The foreground branch needs no call here because setCurrentTab ends in updateUI.
            updateUI();
        } else {
            setCurrentTab(newTab);
        }

        uiController.onNewTabAdded(newTab.getTabId(),inBackground);
        if(inBackground && showBubble){
            uiController.showBubbleDialog(uiController.getString(R.string.click_to_open_tab), new TabClickListener(newTab));
        }
        return newTab.getTabId();
    }

    public Tab getTab() {
        return mCurrentTab;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }


    /**
     * Re-selecting the current tab only refreshes its home view and the bars; switching to another
     * tab also swaps the view in the container.
     */
    protected void setCurrentTab(Tab tab) {
        if (tab == mCurrentTab) {
            if (tab.isHome()) {
                tab.showHome();
            } else {
                tab.hideHome();
            }
            updateUI();
            return;
        }

        // Every tab is reset first so that exactly the chosen tab is left browsing and in the
        // foreground.
        for (Tab t : tabs) {
            t.setBrowsing(false);
            t.setBackgroundTab(true);
        }

        tab.setBrowsing(true);
        tab.setBackgroundTab(false);
        tab.onResume();

        if (tab.isHome()) {
            Log("tab is in home");
            tab.showHome();
        } else {
            Log("tab is NOT in home");
            tab.hideHome();
        }

        // mCurrentTab is set before the container is refilled, since addView below and updateUI
        // both read it.
        mCurrentTab = tab;

        // update view
        uiController.mTabContainer.removeAllViews();
        uiController.mTabContainer.addView(mCurrentTab);

        updateUI();
        uiController.showTopAndBottom();

    }

    /**
     * Reads mCurrentTab and the list size, so it must run after any change to either.
     */
    private void updateUI() {
        uiController.onPageFinished(mCurrentTab);
        uiController.bottomBar.setTabsCount(getTabsCount());
        uiController.topBar.getUrlBar().setTabsCount(getTabsCount());
    }

    public int getTabsCount() {
        return getTabs().size();
    }

    /**
     * After removal the last tab in the list becomes current, not the neighbour of the closed one:
     * closing A in [A, B, C] shows C. With no tabs left the app exits.
     */
    public void closeTab(String tabId, boolean shouldCloseBrowser) {
        Log("closeTab: " + tabId);

        deleteTabById(tabId);

        if (getTabsCount() > 0) {
            setCurrentTab(tabs.get(getTabsCount() - 1));
        } else {
            if (shouldCloseBrowser) {
                uiController.exitApp();
            } else {
                uiController.exitApp();
            }
        }

        updateUI();
    }

    public void onCloseOtherTabs() {
        ArrayList<Tab> removeTabs = new ArrayList<>();
        // Tabs to drop are collected first and removed after the loop, because removing from tabs
        // while iterating it would throw ConcurrentModificationException. Tabs are matched to the
        // current one by id.
        for (Tab tab : tabs) {
            if (!tab.getTabId().equals(getTab().getTabId())) {
                tab.onDestroy();
                removeTabs.add(tab);
            }
        }
        tabs.removeAll(removeTabs);

        updateUI();
    }

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match wins; returns
     * null when nothing matches.
     */
    public Tab getTabById(String tabId) {
        Tab result = null;
        for (Tab tab : tabs) {
            if (tab.getTabId().equals(tabId)) {
                result = tab;
            }
        }
        return result;
    }


    /**
     * Returns the index of the last tab with this id, or -1 when none matches.
     */
    public int getTabPosition(String tabId) {
        int result = -1;
        int i = 0;
        for (Tab tab : tabs) {
            if (tab.getTabId().equals(tabId)) {
                result = i;
            }
            i++;
        }
        return result;
    }

    /**
     * An unknown id makes getTabById return null, indexOf gives -1 and nothing happens. The tab is
     * destroyed before removal, and onTabRemoved gets the index it had.
     */
    private void deleteTabById(String tabId) {
        int index = tabs.indexOf(getTabById(tabId));
        if (index >= 0) {
            tabs.get(index).onDestroy();
            tabs.remove(index);
            uiController.onTabRemoved(index);
        }
    }


    /**
     * Pauses every tab except the target; setCurrentTab then resumes the target.
     */
    public void onTabSwitch(String tabId) {
        for (Tab tab : tabs) {
            if (!tab.getTabId().equals(tabId)) {
                tab.onPause();
            }
        }

        setCurrentTab(getTabById(tabId));
    }

    public void loadUrl(String url) {
        if (mCurrentTab != null) {
            mCurrentTab.loadUrl(url);
        }
    }

    public void onPause() {
        if (mCurrentTab != null) {
            mCurrentTab.onPause();
        }
    }

    public void onResume() {
        if (mCurrentTab != null) {
            mCurrentTab.onResume();
        }
    }

    /**
     * Destroys every tab but leaves them in the list.
     */
    public void destroy() {
        for (Tab tab : getTabs()) {
            tab.onDestroy();
        }
    }

    private static final String BUNDLE_KEY = "WEBVIEW_";
    private static final String BUNDLE_STORAGE = "SAVED_TABS.parcel";

    /**
     * Saves only when the restore-lost-tabs option is on. Old storage is deleted first, then each
     * tab with a WebView that is neither incognito nor on home gets its state stored under
     * WEBVIEW_0, WEBVIEW_1 and so on.
     */
    public void save() {
        Log("save");

        if (uiController.getCpm().isRestoreLostTabs()) {
            Bundle outState = new Bundle(ClassLoader.getSystemClassLoader());
            int counter = 0;

            FileUtils2.deleteBundleInStorage(uiController.getApp(), BUNDLE_STORAGE);

            for (Tab tab : getTabs()) {
                Bundle state = new Bundle(ClassLoader.getSystemClassLoader());

                if (tab.getWebView() == null || tab.isIncognito() || tab.isHome())
                    continue;

                WebBackForwardList backForwardList = tab.getWebView().saveState(state);
                Log("backForwardList is: " + backForwardList);
                if (backForwardList != null) {
                    // counter rises only for saved tabs, so keys have no gaps: for [page,
                    // incognito, page] they are WEBVIEW_0 and WEBVIEW_1, which lets onCreate walk
                    // indexes up to size() - 1.
                    outState.putBundle(BUNDLE_KEY + counter, state);
                    counter++;
                }
            }

            Log("outState: " + outState);

            // save to disk
            new Thread(new SaveTabsRunnable(outState)).start();
        }

    }

    /**
     * Writes the gathered bundle to storage off the calling thread.
     */
    class SaveTabsRunnable implements Runnable {
        final Bundle outState;

        SaveTabsRunnable(Bundle outState) {
            this.outState = outState;
        }

        @Override
        public void run() {
            FileUtils2.writeBundleToStorage(uiController.getApp(), outState, BUNDLE_STORAGE);
        }
    }

    /**
     * Restores saved tabs in the background when the option is on, then calls uiController.newTab
     * in every branch, whatever was found.
     */
    public void onCreate() {
        Log("onCreate");
        if (uiController.getCpm().isRestoreLostTabs()) {
            Bundle savedState = FileUtils2.readBundleFromStorage(uiController.getApp(), BUNDLE_STORAGE);
            Log("savedState: " + savedState);
            if (savedState != null) {

                // Each restored tab goes in at the front (no tab is current yet), so the last saved goes first.
                for (int i = savedState.size() - 1; i >= 0; i--) {
                    String key = BUNDLE_KEY + i;
                    if (savedState.containsKey(key)) {
                        String tabId = addTab(null, false, true, false, false);
                        // A restored tab shows its page, so the home view is hidden after
                        // restoreState.
                        getTabById(tabId).getWebView().restoreState(savedState.getBundle(key));
                        getTabById(tabId).hideHome();
                    }
                }

                uiController.newTab();
            } else {
                uiController.newTab();
            }

            // The stored file is removed after reading, so saved tabs are restored at most once.
            FileUtils2.deleteBundleInStorage(uiController.getApp(), BUNDLE_STORAGE);
        } else {
            uiController.newTab();
        }

    }

    /**
     * Used by the bubble shown for a background tab; a click switches through the UIController
     * rather than calling onTabSwitch here directly.
     */
    class TabClickListener implements View.OnClickListener {

        final Tab tab;

        TabClickListener(Tab tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            uiController.onTabSwitch(tab.getTabId());
        }
    }

    /**
     * Calls loadImageBlockPreference on the WebView of every tab that has one, background tabs
     * included.
     */
    public void onloadImageBlockPreference() {
        if (tabs != null)
            for (Tab tab : tabs) {
                if (tab != null && tab.getWebView() != null)
                    tab.getWebView().loadImageBlockPreference();
            }
    }

    /**
     * Calls setTextSize on the WebView of every tab that has one, so a text size change reaches
     * background tabs too.
     */
    public void onTextSizePreferenceChange() {
        if (tabs != null)
            for (Tab tab : tabs) {
                if (tab != null && tab.getWebView() != null)
                    tab.getWebView().setTextSize();
            }

    }
}
