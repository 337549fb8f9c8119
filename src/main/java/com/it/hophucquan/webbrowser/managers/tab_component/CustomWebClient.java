/*
 * Follows one tab's page loads. onPageStarted marks the load and resets per-page tab state;
 * onPageFinished stores the title, saves history at most once per load, injects the autofill
 * script and, when ad blocking is on, the ad-sweep script, then rethemes the tab. Requests to
 * blocked urls get empty responses, clicked web links are routed by the tab's link option, and
 * other schemes are handed to other apps as intents. Both page callbacks return early while the
 * tab is being destroyed, so their fields then keep the last real page.
 */
package com.it.hophucquan.webbrowser.managers.tab_component;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.js.objects.BaseJs;
import com.it.hophucquan.webbrowser.js.objects.JsAdSweep;
import com.it.hophucquan.webbrowser.js.objects.JsAutoFill;
import com.it.hophucquan.webbrowser.managers.AdBlockManager;
import com.it.hophucquan.webbrowser.managers.JsManager;
import com.it.hophucquan.webbrowser.managers.db.AutoFillManager;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;

/**
 * Follows the page loads of one tab: loading state, history, scripts, blocked hosts, link options
 * and the dialogs WebView asks for.
 */
public class CustomWebClient extends WebViewClient {

    private final Tab tab;
    private final UIController uiController;
    /**
     * True from onPageStarted until onPageFinished; setLoading lets other code change it in
     * between.
     */
    private boolean loading;
    private String url;

    public CustomWebClient(Tab tab) {
        this.tab = tab;
        uiController = tab.getUiController();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Tab.onDestroy loads about:blank; its events must not reach the UI.
        if (tab.isDestroying()) {
            return;
        }
        loading = true;
        // from now on the home page's forward button leads back to this tab's page
        tab.isOnceOpened = true;
        this.url = url;
        tab.urlToLoad = url;
        tab.setFavicon(favicon);
        // Cleared on each start so that the next onPageFinished saves this load; the flag set
        // there stops a repeated finish from saving the same load twice.
        tab.setHistorySaved(false);
        tab.trySetLinkOption(url);
        uiController.onPageStarted(tab);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (tab.isDestroying()) {
            return;
        }
        loading = false;
        this.url = url;
        tab.urlToLoad = url;
        tab.setTitle(view.getTitle());
        tab.checkIfBookmarked();
        uiController.onPageFinished(tab);

        // All three must hold: with history saving on, a normal tab and no save yet for this load,
        // the page is saved once; an incognito tab never writes history.
        if (uiController.getCpm().isSaveHistoryEnabled() && !tab.isIncognito() && !tab.isHistorySaved()) {
            HistoryManager.getInstance().saveHistory(url, view.getTitle(), tab.getFavicon());
            tab.setHistorySaved(true);
        }

        // Injected after every finished load, because scripts evaluated in a page do not survive a
        // navigation to the next one.
        injectJs(view, JsAutoFill.class);
        AutoFillManager.trySetCredentialForWebView(view, url);
        if (uiController.getCpm().isAdBlockEnabled()) {
            injectJs(view, JsAdSweep.class);
        }
        tab.changeTheme();
    }

    private void injectJs(WebView view, Class jsClass) {
        BaseJs js = JsManager.getInstance().getJs(jsClass);
        // evaluateJavascript exists only from KitKat; older versions run the script through
        // loadUrl, which needs the form getCode returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(js.getPureCode(), null);
        } else {
            view.loadUrl(js.getCode());
        }
    }

    /**
     * Runs on a WebView thread. On API 21+ the default WebResourceRequest variant calls this one.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (AdBlockManager.getInstance().isBlocked(url)) {
            // An empty text/plain body completes the blocked request locally, so it never reaches
            // the network.
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * WebView calls this variant on API 24+; a server redirect stays in the tab that is loading it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A server redirect to an http(s) url gives false and WebView follows it in this tab; a
        // click, or a redirect to another scheme such as intent:, goes through the String variant
        // below.
        return !(request.isRedirect() && request.getUrl().getScheme().startsWith("http"))
                && shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            String linkOption = tab.getLinkOption();
            if ("LIKE_OPTION_NEW_TAB_FOREGROUND".equals(linkOption)) {
                // Returning true keeps WebView from loading the url in this tab, since the
                // controller opens it in a new one.
                uiController.addCloseWhenBackTab(url, tab.isIncognito(), false, false);
                return true;
            }
            if ("LIKE_OPTION_NEW_TAB_BACKGROUND".equals(linkOption)) {
                uiController.addCloseWhenBackTab(url, tab.isIncognito(), true, true);
                return true;
            }
            // LIKE_OPTION_AUTO, LIKE_OPTION_SAME_TAB or no option: WebView loads it here
            return false;
        }
        // The scheme is read only for non-web urls; the listed schemes are ones WebView itself can
        // load, so they stay in the tab.
        String scheme = Uri.parse(url).getScheme();
        if ("about".equals(scheme) || "file".equals(scheme) || "data".equals(scheme)
                || "javascript".equals(scheme) || "blob".equals(scheme)) {
            return false;
        }

        // mailto:, tel:, market:, intent: ... belong to other apps
        Intent intent;
        try {
            if ("intent".equals(scheme)) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // a page must not be able to start a given component, such as this app's own activities
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // With no app for the intent, startActivity throws ActivityNotFoundException; it is
            // logged, and true is still returned so WebView never tries to load such a url itself.
            uiController.getActivity().startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            Log("no app for " + url + ": " + e.getMessage());
        }
        return true;
    }

    private void Log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Only the handler is passed on; host and realm are not used here.
        uiController.dialogManager.onReceivedHttpAuthRequest(handler);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The choice to proceed or cancel is left to dialogManager instead of the default, which
        // cancels the load.
        uiController.dialogManager.onReceivedSslError(handler, error);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // WebView keeps waiting until one of the two messages is sent, which dialogManager now
        // controls.
        uiController.dialogManager.onFormResubmission(dontResend, resend);
    }
}
