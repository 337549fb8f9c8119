package com.it.hophucquan.webbrowser.managers.tab_component;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import java.util.HashMap;
import java.util.Map;

/**
 * The WebView of a tab, set up from the user's preferences.
 */
public class CustomWebView extends WebView {

    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/70.0.3538.110 Safari/537.36";

    private final CPM cpm;
    private final boolean incognito;

    public CustomWebView(Tab tab) {
        super(tab.getContext());
        cpm = tab.getUiController().getCpm();
        incognito = tab.isIncognito();

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(cpm.isPopupsEnabled());
        settings.setLoadWithOverviewMode(cpm.isOverviewModeEnabled());
        settings.setUseWideViewPort(cpm.getUseWideViewportEnabled());
        // With reflow off the layout stays NORMAL. With it on, TEXT_AUTOSIZING is used from KitKat
        // (API 19), where it was added, and NARROW_COLUMNS below that.
        if (!cpm.getTextReflowEnabled()) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        // Incognito tabs keep no DOM storage, read and write no cache and remember no form data.
        settings.setDomStorageEnabled(!incognito);
        if (incognito) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSaveFormData(false);
        }

        // The user agent, image blocking, text size and cookie policy each have a public or
        // resumed entry point, so they can be applied again later without rebuilding the view.
        setUserAgent(cpm.getUserAgent());
        loadImageBlockPreference();
        setTextSize();
        applyCookiePreference();
    }

    /**
     * @param userAgent 1 = mobile (the WebView's own agent), 2 = desktop, anything else = the
     *                  custom agent string from the settings.
     */
    public void setUserAgent(int userAgent) {
        WebSettings settings = getSettings();
        switch (userAgent) {
            case 1:
                // null restores the WebView's default agent
                settings.setUserAgentString(null);
                break;
            case 2:
                settings.setUserAgentString(DESKTOP_USER_AGENT);
                break;
            default:
                settings.setUserAgentString(cpm.getUserAgentString(null));
                break;
        }
    }

    public void loadImageBlockPreference() {
        boolean blockImage = cpm.isBlockImage();
        // Both flags come from one preference so they never disagree: one stops all image loading,
        // the other stops images fetched from the network.
        getSettings().setLoadsImagesAutomatically(!blockImage);
        getSettings().setBlockNetworkImage(blockImage);
    }

    public void setTextSize() {
        getSettings().setTextZoom(cpm.getTextSize());
    }

    /**
     * CookieManager is shared by every WebView, so the tab that comes to the front applies its
     * own cookie policy again.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyCookiePreference();
    }

    private void applyCookiePreference() {
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is process-wide, so this switch affects every tab until another tab
        // applies its own policy. Incognito never accepts cookies, whatever the preference says.
        cookieManager.setAcceptCookie(cpm.isCookiesEnabled() && !incognito);
        // Third-party cookies can be set per WebView only from Lollipop (API 21) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, !incognito && !cpm.getBlockThirdPartyCookiesEnabled());
        }
    }

    /**
     * Adds the do-not-track and identifying headers the user asked for. Scripts (javascript:
     * URLs) make no request, so they are loaded as they are.
     */
    @Override
    public void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        // When neither preference is on, the map stays empty and the load sends no extra headers.
        Map<String, String> headers = new HashMap<>();
        if (cpm.getDoNotTrackEnabled()) {
            headers.put("DNT", "1");
        }
        if (cpm.getRemoveIdentifyingHeadersEnabled()) {
            // replaces the app's package name that WebView sends in this header
            headers.put("X-Requested-With", "");
        }
        super.loadUrl(url, headers);
    }
}
