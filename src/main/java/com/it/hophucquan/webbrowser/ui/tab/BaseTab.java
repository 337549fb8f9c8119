/*
 * Abstract base for a browser tab view. The constructor inflates the tab layout into this
 * LinearLayout and binds the content frame. It also gives the tab a random UUID and sets the
 * starting desktop mode from the device. Subclasses create the CustomWebView in mWebView and
 * implement pause, resume and destroy. The other flags and the favicon are plain state that other
 * code reads and writes.
 */
package com.it.hophucquan.webbrowser.ui.tab;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.tab_component.CustomWebView;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.UUID;

public abstract class BaseTab extends LinearLayout {

    protected UIController uiController;
    protected UUID id;
    protected CustomWebView mWebView;
    protected boolean isDesktopMode;
    public String urlToLoad;
    protected String title;
    /**
     * Bound by ButterKnife in the constructor; subclasses place their web view inside this frame.
     */
    protected @BindView(R.id.ContentFrame)
    FrameLayout mContentFrame;
    private boolean isIncognito;
    private boolean isBackgroundTab;
    private boolean closeTabWhenBack;
    private boolean historySaved;
    private Bitmap favicon;

    public BaseTab(UIController _uiController, String _urlToLoad, boolean _isIncognito) {
        super(_uiController.getActivity());

        // Binding must come first: inflate attaches view_tab to this view, so bind can fill
        // mContentFrame before any subclass constructor body uses it.
        ButterKnife.bind(this, inflate(getContext(), R.layout.view_tab, this));
        uiController = _uiController;
        // A new random UUID per tab; getTabId returns its string form, which callers such as
        // closeTab use to identify the tab.
        id = UUID.randomUUID();
        urlToLoad = _urlToLoad;
        isIncognito = _isIncognito;
        // Desktop mode starts on only for a real tablet held in landscape; any other case starts
        // in mobile mode.
        if (Utils.isRealTablet(getContext()) && Utils.isLandscape(getContext())) {
            isDesktopMode = true;
        } else {
            isDesktopMode = false;
        }
    }

    public UIController getUiController() {
        return uiController;
    }

    public String getTabId() {
        return id.toString();
    }

    public void Log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public CustomWebView getWebView() {
        return mWebView;
    }


    public boolean isIncognito() {
        return isIncognito;
    }

    public boolean isBackgroundTab() {
        return isBackgroundTab;
    }

    public void setBackgroundTab(boolean backgroundTab) {
        isBackgroundTab = backgroundTab;
    }

    public boolean isCloseTabWhenBack() {
        return closeTabWhenBack;
    }

    public void setCloseTabWhenBack(boolean closeTabWhenBack) {
        this.closeTabWhenBack = closeTabWhenBack;
    }

    public Bitmap getFavicon() {
        return favicon;
    }

    public void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
    }

    public boolean isDesktopMode() {
        return isDesktopMode;
    }

    /**
     * mWebView is dereferenced here, so this must only run after the subclass has created the web
     * view.
     */
    public void setDesktopMode(boolean desktopMode) {
        isDesktopMode = desktopMode;
        // 2 = desktop user agent, 1 = mobile user agent
        if (isDesktopMode) {
            mWebView.setUserAgent(2);
        } else {
            mWebView.setUserAgent(1);
        }
    }

    public boolean isHistorySaved() {
        return historySaved;
    }

    public void setHistorySaved(boolean historySaved) {
        this.historySaved = historySaved;
    }


}
