/*
 * Concrete tab that owns one CustomWebView and drives it. The constructor builds chrome and web
 * clients, a gesture detector and a fresh web view, then loads the first URL and registers for
 * theme changes. loadUrl normalises the address and asks the UI controller before loading.
 * showHome and hideHome swap this tab with the shared home view and keep isHome, title and
 * urlToLoad in step. Long presses travel from the gesture listener through requestFocusNodeHref
 * and WebViewHandler to longClickPage, and downloads ask for storage permission before a file
 * dialog appears.
 */
package com.it.hophucquan.webbrowser.ui.tab;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.it.hophucquan.webbrowser.Constants;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.js.interfaces.AutoFillInterface;
import com.it.hophucquan.webbrowser.js.interfaces.JsSelectionInterface;
import com.it.hophucquan.webbrowser.js.objects.JsDayMode;
import com.it.hophucquan.webbrowser.js.objects.JsNightMode;
import com.it.hophucquan.webbrowser.managers.JsManager;
import com.it.hophucquan.webbrowser.managers.db.LinkOptionManager;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsManager;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsResultAction;
import com.it.hophucquan.webbrowser.managers.tab_component.CustomChromeClient;
import com.it.hophucquan.webbrowser.managers.tab_component.CustomWebClient;
import com.it.hophucquan.webbrowser.managers.tab_component.CustomWebView;
import com.it.hophucquan.webbrowser.odm.ODMUtils;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.dialog.CustomDownloadFileDialog;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.lang.ref.WeakReference;

public class Tab extends BaseTab implements ThemeListener, DownloadListener {
    public JsSelectionInterface jsSelectionInterface;
    public boolean isOnceOpened = false;
    private boolean isHome = false;
    private boolean isBrowsing;
    private String linkOption;
    private WebViewHandler mWebViewHandler = new WebViewHandler(this);
    private CustomChromeClient mChromeClient;
    private CustomWebClient mWebClient;
    protected GestureDetector mGestureDetector;
    /**
     * Maximum fling speed for this display, used in onFling to turn a fling velocity into a
     * percentage.
     */
    private float mMaxFling;
    /**
     * Set by the first onDestroy call so any later call does nothing.
     */
    private boolean destroying;
    private boolean bookmarked;
    private long bookmarkId;
    private String tmpDownloadUrl;

    /**
     * @param _uiController the tab's UI controller.
     * @param _urlToLoad    the url to load when the tab is created.
     */
    public Tab(UIController _uiController, String _urlToLoad, boolean isIncognito) {
        super(_uiController, _urlToLoad, isIncognito);
        mMaxFling = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // The clients must exist before freshWebView, which attaches them to the new web view;
        // loadUrl below needs that web view too.
        mChromeClient = new CustomChromeClient(this);
        mWebClient = new CustomWebClient(this);
        mGestureDetector = new GestureDetector(getContext(), new CustomGestureListener());

        freshWebView();

        // A null or empty URL leaves the tab blank instead of loading anything.
        if (!TextUtils.isEmpty(urlToLoad)) {
            loadUrl(urlToLoad);
        }
        ThemeController.getInstance().register(this);
        // Applies the current day or night script now, since registering only covers later theme
        // changes.
        changeTheme();
    }

    @Override
    public void onPause() {
        Log("onPause " + getTabId());
        // mWebView is null after onDestroy, so pause and resume do nothing for a destroyed tab.
        if (mWebView != null) {
            mWebView.onPause();
            // WebView.pauseTimers pauses timers for every WebView in the process, not only this
            // one.
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        Log("save");
        if (!destroying) {
            destroying = true;
            // Stops the page and loads a blank page before clearing history and cache, then
            // detaches the view from the frame before destroying it.
            try {
                mWebView.onPause();
                mWebView.stopLoading();
                mWebView.loadUrl("about:blank");
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.freeMemory();
                mContentFrame.removeView(mWebView);
                mWebView.destroy();
            } finally {
                // Nulled in finally so the tab drops the web view even if a teardown step throws.
                mWebView = null;
            }
        }
    }

    /**
     * Called from WebViewHandler with the url found by requestFocusNodeHref, which may be null.
     */
    private void longClickPage(final String url) {
        final WebView.HitTestResult webViewHitTestResult = mWebView.getHitTestResult();

        // With a known url the hit test only picks the dialog: image and image-link hits open the
        // image dialog; every other hit, or no hit test at all, opens the link dialog.
        if (url != null) {
            if (webViewHitTestResult == null) {
                getUiController().dialogManager.showTabLongPressUrl(url);
            } else if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                getUiController().dialogManager.showTabLongPressImage(url);
            } else {
                getUiController().dialogManager.showTabLongPressUrl(url);
            }
        } else if (webViewHitTestResult != null && webViewHitTestResult.getExtra() != null) {
            String newUrl = webViewHitTestResult.getExtra();
            if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                getUiController().dialogManager.showTabLongPressImage(newUrl);
            } else {
                getUiController().dialogManager.showTabLongPressUrl(newUrl);
            }
        }
    }

    public boolean isLoading() {
        return mWebClient.isLoading();
    }

    public String getUrlToLoad() {
        return urlToLoad;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? urlToLoad : title;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    /**
     * Back handling tries each step in a fixed order and returns true once one consumes it. The
     * order is: chrome client, home view (only while home), web history, closing the tab, then
     * going home. Only a tab already at home with nothing left to consume returns false. After
     * closeTab it still returns true.
     */
    public boolean onBackPressed() {
        if (mChromeClient != null) {
            if (mChromeClient.onBackPressed()) {
                return true;
            } else if (uiController.homeView.onBackPressed() && isHome()) {
                return true;
            } else if (mWebView.canGoBack()) {
                stopLoading();
                mWebView.goBack();
                return true;
            } else if (isCloseTabWhenBack()) {
                uiController.closeTab(getTabId(), true);
            } else if (isHome) {
                return false;
            } else {
                showHome();
            }
        }
        return true;
    }

    /**
     * At home the web view is not navigated; hiding home just reveals the page behind it, as
     * canTabGoForward expects.
     */
    public void onForwardPressed() {
        if (!isHome) {
            mWebView.goForward();
        }
        hideHome();
    }

    public boolean canTabGoBack() {
        if (isHome || mWebView == null) {
            return false;
        }
        // Apart from history, back counts as possible whenever pressing it would show home rather
        // than close the tab.
        if (mWebView.canGoBack() || (!isCloseTabWhenBack() && !isHome)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean canTabGoForward() {
        if (mWebView == null) {
            return false;
        }
        if (mWebView.canGoForward()) {
            return true;
        }
        // A tab that has been opened and is now at home can go forward to the page hidden behind
        // home.
        if (isOnceOpened && isHome) {
            return true;
        }
        return false;
    }

    public void loadUrl(String url) {
        setFavicon(null);
        // The link option is looked up from the raw input, before any scheme is added.
        trySetLinkOption(url);
        Log("loading url in loadUrl(" + url + ")");
        stopLoading();
        if (!url.startsWith("http://") && !url.startsWith("https://") && !"about:home".equals(url) && !url.startsWith("file:///")) {
            url = "http://" + url;
        }
        urlToLoad = url;
        if ("about:home".equals(urlToLoad)) {
            showHome();
        } else {
            Log("loading url: " + urlToLoad);
            // The controller can veto the load; then home stays shown and the web view is not
            // asked to load.
            if (getUiController().onBeforeUrlLoading(url)) {
                hideHome();
                mWebView.loadUrl(url);
            }
        }
    }

    public void searchText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Text that matches the web URL pattern loads directly. Other text is URI-encoded and
            // appended to the search engine URL, so "cats and dogs" becomes the engine prefix plus
            // cats%20and%20dogs.
            if (isValidUrl(text)) {
                loadUrl(text);
            } else {
                loadUrl(getUiController().getCpm().getSearchEngineUrl() + Uri.encode(text));
            }
        }
    }

    private boolean isValidUrl(String site) {
        return Patterns.WEB_URL.matcher(site).matches();
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        // Clears the client's loading flag before stopping, so isLoading reports false at once.
        mWebClient.setLoading(false);
        mWebView.stopLoading();
    }

    public void checkIfBookmarked() {
        long bookId = BookmarkManager.getInstance().isBookmarked(getUrlToLoad());
        Log("bookId: " + bookId);
        // The bookmark manager returns -1 for an unbookmarked URL; bookmarkId is only updated when
        // a bookmark is found.
        if (bookId == -1) {
            setBookmarked(false);
        } else {
            setBookmarked(true);
            setBookmarkId(bookId);
        }
    }

    public boolean isHome() {
        return isHome;
    }

    /**
     * Uses about:home as both title and URL, pauses the web view and hides this tab so the home
     * view shows. It then notifies the controller of a finished page and a new title, so the bars
     * and address reflect home.
     */
    public void showHome() {
        title = "about:home";
        isHome = true;
        urlToLoad = title;
        onPause();
        setVisibility(GONE);
        uiController.homeView.show();
        uiController.showTopAndBottom();
        uiController.onPageFinished(this);
        uiController.onReceivedTitle(this);
    }

    public void hideHome() {
        isHome = false;
        // URL and title are restored from the web client and web view, since showHome overwrote
        // both with about:home.
        urlToLoad = mWebClient.getUrl();
        title = mWebView.getTitle();
        onResume();
        uiController.onPageFinished(this);
        setVisibility(VISIBLE);
        uiController.homeView.hide();
    }

    public boolean isBrowsing() {
        return isBrowsing;
    }

    public void setBrowsing(boolean browsing) {
        isBrowsing = browsing;
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Skipped when the web view is gone, as after onDestroy.
        if (mWebView != null) {
            if (uiController.isNightMode()) {
                // Before KitKat the script is injected through loadUrl in its code form; from
                // KitKat on, the pure script runs through evaluateJavascript and its result is
                // ignored.
                if (Constants.API < Build.VERSION_CODES.KITKAT)
                    mWebView.loadUrl(JsManager.getInstance().getJs(JsNightMode.class).getCode());
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(JsManager.getInstance().getJs(JsNightMode.class).getPureCode(), null);
                }
            } else {
                if (Constants.API < Build.VERSION_CODES.KITKAT)
                    mWebView.loadUrl(JsManager.getInstance().getJs(JsDayMode.class).getCode());
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(JsManager.getInstance().getJs(JsDayMode.class).getPureCode(), null);
                }
            }
        }
    }

    @JavascriptInterface
    public void freshWebView() {
        // Replaces whatever the content frame held with a new web view. The new view is wired to
        // this tab's clients, touch and download listeners and the two JavaScript interfaces.
        mWebView = new CustomWebView(this);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebClient);
        mContentFrame.removeAllViews();
        mContentFrame.addView(mWebView);
        mWebView.setOnTouchListener(new WebViewTouchListener(this));
        mWebView.setDownloadListener(this);

        mWebView.addJavascriptInterface(new AutoFillInterface(this), "EM_BROWSER");
        jsSelectionInterface = new JsSelectionInterface(this);
        mWebView.addJavascriptInterface(jsSelectionInterface, "AON_SELECTION");
        if (Utils.isRealTablet(getContext()) && Utils.isLandscape(getContext())) {
            // desktop user agent
            mWebView.setUserAgent(2);
        }
        getUiController().getActivity().registerForContextMenu(mWebView);
    }

    public boolean isDestroying() {
        return destroying;
    }

    public String getLinkOption() {
        return linkOption;
    }

    public void trySetLinkOption(String input) {
        setLinkOption(LinkOptionManager.getOptionForDomain(input));
    }

    public void setLinkOption(String linkOption) {
        this.linkOption = linkOption;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public long getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(long bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    private class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean mCanTriggerLongPress = true;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling speed as a percentage of the maximum. With a maximum of 8000, a vertical
            // velocity of -1000 gives -12 and hides the bars, while 1300 gives 16 and shows them.
            // Values from -10 to 15 change nothing.
            int power = (int) (100 * velocityY / mMaxFling);
            if (power < -10) {
                uiController.hideTopAndBottom();
            } else if (power > 15) {
                uiController.showTopAndBottom();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses are ignored after a double tap until the next show-press event resets
            // the flag.
            if (mCanTriggerLongPress) {
                // requestFocusNodeHref fills the message data with the focused link's url, which
                // WebViewHandler reads back.
                final Message msg = mWebViewHandler.obtainMessage();
                if (msg != null) {
                    msg.setTarget(mWebViewHandler);
                    if (mWebView != null) mWebView.requestFocusNodeHref(msg);
                }
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            mCanTriggerLongPress = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            mCanTriggerLongPress = true;
        }
    }


    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        download(url, contentLength);
    }

    private void download(final String url, long fileSize) {
        // URLs longer than 60 characters are cut to their first 55 for display; the full url is
        // still used for the file name and the download.
        String urlString = url;
        if (!TextUtils.isEmpty(urlString) && urlString.length() > 60)
            urlString = urlString.substring(0, 55);
        final CustomDownloadFileDialog c = new CustomDownloadFileDialog(getContext());
        c.setTitle(uiController.getString(R.string.action_download));
        c.setContent(urlString + " (" + ODMUtils.getSizeString(fileSize) + ")");
        c.setYesButtonText(uiController.getString(R.string.action_download));
        c.setNoButtonText(uiController.getString(R.string.action_cancel));
        c.setFileName(url);
        c.setDialogClickListener(new CustomDownloadFileDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDownloadFileDialog.ButtonType buttonType) {
                if (buttonType == CustomDownloadFileDialog.ButtonType.POSITIVE) {
                    uiController.toast(uiController.getString(R.string.download_started));
                    // Downloads into the folder chosen in the dialog, under the file name as
                    // edited there.
                    uiController.getODM().download(c.chosenDir, c.mFileNameEditText.getText().toString(), url);
                }
            }
        });
        c.setCancelable(false);
        // The dialog is only shown once both storage permissions are granted; a denial shows a
        // toast instead.
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(uiController.getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                c.show();
                            }

                            @Override
                            public void onDenied(String permission) {
                                uiController.toast(uiController.getString(R.string.permission_denied));
                            }
                        });
    }

    private static class WebViewHandler extends Handler {
        /**
         * A weak reference, so a queued long-press message does not keep a closed tab reachable;
         * if the tab is gone the message is dropped.
         */
        private final WeakReference<Tab> mReference;

        public WebViewHandler(Tab tab) {
            mReference = new WeakReference<>(tab);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            Tab tab = mReference.get();
            if (tab != null) tab.longClickPage(url);
        }
    }
}
