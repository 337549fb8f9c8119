/*
 * Relays one tab's WebChromeClient events: the title and icon are stored on the tab before the
 * UIController is told, file chooser requests go to the controller, and location prompts follow
 * the stored setting. Full-screen video is wrapped in a black FrameLayout laid over the activity's
 * content view. A non-null mCustomViewContainer marks that state; onHideCustomView, also reached
 * through onBackPressed, removes the container and tells WebView through the saved callback.
 */
package com.it.hophucquan.webbrowser.managers.tab_component;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

/**
 * Passes a tab's title, icon, file chooser and location requests on, and shows full-screen video
 * over the whole activity.
 */
public class CustomChromeClient extends WebChromeClient {

    private final Tab tab;
    private final UIController uiController;
    /**
     * Set together in onShowCustomView and cleared together in onHideCustomView; while the
     * container is non-null a full-screen view is shown.
     */
    private FrameLayout mCustomViewContainer;
    private CustomViewCallback mCustomViewCallback;

    public CustomChromeClient(Tab tab) {
        this.tab = tab;
        uiController = tab.getUiController();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The tab is updated first because the controller is handed only the tab and reads the new
        // title from it.
        tab.setTitle(title);
        uiController.onReceivedTitle(tab);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // The icon may be null; it is stored as given and the controller reads it from the tab.
        tab.setFavicon(icon);
        uiController.onReceivedIcon(tab);
    }

    /**
     * Called by WebView on API 16 to 18 (not an override: it is hidden API there).
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uiController.openFileChooser(uploadMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        uiController.showFileChooser(filePathCallback);
        // Returning true tells WebView the request is taken, so the controller must later call
        // filePathCallback, even with null, or no further chooser opens.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // PREF_LOCATION is "disabled", "enabled" or "ask". A fixed answer is not retained, so a
        // later change of the setting applies to the site.
        String permission = uiController.getCpm().getLocationPermission();
        if ("ask".equals(permission)) {
            uiController.dialogManager.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            callback.invoke(origin, "enabled".equals(permission), false);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one is showing is refused by telling WebView its view is already
        // hidden, so at most one container exists at a time.
        if (mCustomViewContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomViewCallback = callback;
        mCustomViewContainer = new FrameLayout(uiController.getActivity());
        mCustomViewContainer.setBackgroundColor(Color.BLACK);
        mCustomViewContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last to android.R.id.content with MATCH_PARENT, so it is drawn on top of the whole
        // activity layout.
        getContentView().addView(mCustomViewContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (mCustomViewContainer == null) {
            return;
        }
        getContentView().removeView(mCustomViewContainer);
        // Reset before WebView is told, so onBackPressed and a later onShowCustomView already see
        // no full-screen view.
        mCustomViewContainer = null;
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }

    private ViewGroup getContentView() {
        return uiController.getActivity().findViewById(android.R.id.content);
    }

    /**
     * @return true when back closed the full-screen view.
     */
    public boolean onBackPressed() {
        if (mCustomViewContainer != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
