/*
 * Tests the browser tab's WebView clients, JavaScript bridge and settings under Robolectric by
 * calling the client callbacks directly, as WebView would. Each test starts MainActivity, reads
 * the UIController, its preference store and the current tab, then changes preferences and sees
 * what comes next. It checks history, saved logins, link handling, dialogs for sign-in,
 * certificates and form resubmission, WebView settings, file choosing, location prompts and
 * full-screen video. Many checks use a StringBuilder log that the fake callbacks write into, so
 * the order of replies can be seen in one string. Clients are looked up from the current tab every
 * time, because several steps change which tab is current.
 */
package com.it.hophucquan.webbrowser.managers.tab_component;

import static com.it.hophucquan.webbrowser.MainScreen.tap;
import static com.it.hophucquan.webbrowser.MainScreen.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.js.interfaces.AutoFillInterface;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.managers.db.AutoFillManager;
import com.it.hophucquan.webbrowser.managers.db.LinkOptionManager;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.orm.SugarRecord;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TabComponentTest {
    /**
     * Field initialisers run in order, so the activity exists before its controller and preference
     * store are read.
     */
    private final MainActivity activity = MainScreen.start();
    private final UIController ui = activity.getUiController();
    private final CPM cpm = ui.getCpm();
    /**
     * Fake handlers and callbacks append their replies here, and each test compares the whole
     * string at the end.
     */
    private final StringBuilder log = new StringBuilder();

    /**
     * Fetched again on each call so that it belongs to whichever tab is current at that moment.
     */
    private WebViewClient client() {
        return shadowOf(ui.getTab().getWebView()).getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowOf(ui.getTab().getWebView()).getWebChromeClient();
    }

    private static boolean inHistory(String url) {
        // True when the Sugar table for HistoryItem has any row whose URL column equals the given
        // address.
        return !SugarRecord.find(HistoryItem.class, "URL = ?", url).isEmpty();
    }

    private void submitLogin() {
        submitLogin("s3cret");
    }

    /**
     * Calls the object that the tab registered under the JavaScript name EM_BROWSER with the same
     * JSON a page form submit would send: user, password and site.
     */
    private void submitLogin(String password) {
        ((AutoFillInterface) shadowOf(ui.getTab().getWebView()).getJavascriptInterface("EM_BROWSER"))
                .___formClicked___("{\"uname\":\"ann\",\"upass\":\"" + password + "\",\"site\":\"https://mail.example.com/in\"}");
    }

    /**
     * A fake main-frame GET; hasGesture is the opposite of redirect, so a non-redirect looks like
     * a user's tap.
     */
    private static WebResourceRequest request(String url, boolean redirect) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return !redirect; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static void answer(int button) {
        // Taps a button, found by id, in the most recently shown dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(button));
    }

    @Test
    public void visitedPagesGoToHistoryAndASavedLoginIsFilledInAgain() {
        // With an inline executor, async tasks finish before the next line, so the history row
        // exists when it is checked.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Tab tab = visit(ui, "https://mail.example.com/in");
        assertTrue(inHistory("https://mail.example.com/in"));
        submitLogin();
        // Yes in the save prompt stores the login for the site.
        answer(R.id.YesButton);
        visit(ui, "https://mail.example.com/in");
        // Coming back to the page makes the tab load a javascript: URL that fills in the saved
        // user and password.
        assertEquals("javascript:setUsernameAndPass(\"ann\", \"s3cret\")", shadowOf(tab.getWebView()).getLastLoadedUrl());

        // A visit in an incognito tab, and then a visit made with PREF_SAVE_HISTORY off, both
        // leave no history row.
        ui.onTabSwitch(ui.newIncognitoTab());
        visit(ui, "http://secret.example.com/");
        cpm.putBoolean("PREF_SAVE_HISTORY", false);
        ui.onTabSwitch(ui.newTab());
        visit(ui, "http://private.example.com/");
        assertFalse(inHistory("http://secret.example.com/") || inHistory("http://private.example.com/"));
    }

    @Test
    public void passwordSettingDecidesWhetherASubmittedLoginIsKept() {
        visit(ui, "https://mail.example.com/in");
        cpm.putString("PREF_SAVE_PASSWORDS", "disabled");
        submitLogin();
        // With saving disabled, a submitted login does not open a dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        cpm.putString("PREF_SAVE_PASSWORDS", "ask");
        submitLogin();
        // In ask mode, answering No stores nothing.
        answer(R.id.NoButton);
        assertNull(AutoFillManager.getCredentialDetails("https://mail.example.com/"));
        cpm.putString("PREF_SAVE_PASSWORDS", "enabled");
        // In enabled mode the login is stored without any prompt, and a second submit with another
        // password replaces the first.
        submitLogin();
        assertEquals("s3cret", AutoFillManager.getCredentialDetails("https://mail.example.com/").getUpass());
        submitLogin("n3w");
        assertEquals("n3w", AutoFillManager.getCredentialDetails("https://mail.example.com/").getUpass());
    }

    @Test
    public void linkOptionsOpenLinksInTheSameOrANewTabAndOtherSchemesGoToOtherApps() {
        Tab tab = visit(ui, "http://example.com/");
        WebView page = tab.getWebView();
        WebViewClient client = client();
        // With no option stored for the page, false lets the WebView load the link itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://example.com/a"));
        // Options are stored per page URL; the page is visited again before each link is tried.
        LinkOptionManager.updateOptionForUrl("http://example.com/", "LIKE_OPTION_NEW_TAB_BACKGROUND");
        visit(ui, "http://example.com/");
        // Opening in a background tab handles the link: a second tab exists, but the current tab
        // does not change.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/b"));
        assertTrue(ui.getTab() == tab && ui.getTabsController().getTabsCount() == 2);
        LinkOptionManager.updateOptionForUrl("http://example.com/", "LIKE_OPTION_NEW_TAB_FOREGROUND");
        visit(ui, "http://example.com/");
        // Opening in a foreground tab makes the new tab current, loads the link there and marks it
        // to close when the user goes back.
        assertTrue(client.shouldOverrideUrlLoading(page, request("http://example.com/go", false)));
        assertEquals("http://example.com/go", shadowOf(ui.getTab().getWebView()).getLastLoadedUrl());
        assertTrue(ui.getTab().isCloseTabWhenBack());
        // In that new tab a redirect is left to the WebView, so the tab count stays at 3.
        assertFalse(client().shouldOverrideUrlLoading(ui.getTab().getWebView(), request("http://example.com/target", true)));
        assertEquals(3, ui.getTabsController().getTabsCount());

        // A mailto: link is handed to another app, with the address as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:ann@example.com"));
        assertEquals("mailto:ann@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(page,
                "intent://scan/#Intent;scheme=zxing;component=com.it.hophucquan.webbrowser/.activities.SettingsActivity;end"));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertTrue(scan.getComponent() == null && scan.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void signInCertificateAndResubmitDialogsAnswerThePage() {
        WebView page = ui.getTab().getWebView();
        // The fake handler records the credentials it gets, and the realm members is shown in an
        // AlertDialog.
        client().onReceivedHttpAuthRequest(page, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                log.append(username).append(':').append(password).append(';');
            }
        }, "example.com", "members");
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout with the user field first and the password second.
        LinearLayout fields = (LinearLayout) shadowOf(signIn).getView();
        ((EditText) fields.getChildAt(0)).setText(" ann ");
        ((EditText) fields.getChildAt(1)).setText("pw");
        // OK passes " ann " on as "ann", so the user name is trimmed and the password is not.
        tap(signIn.getButton(AlertDialog.BUTTON_POSITIVE));

        client().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                log.append("ssl cancel;");
            }
        }, new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), "https://example.com/"));
        // No in the certificate warning cancels the load through the handler.
        answer(R.id.NoButton);
        Handler form = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                log.append("form ").append(msg.what);
            }
        };
        // WebView passes the don't-resend message first and the resend message second; Yes sends
        // the second one, so the log shows form 1.
        client().onFormResubmission(page, Message.obtain(form, 0), Message.obtain(form, 1));
        answer(R.id.YesButton);
        assertEquals("ann:pw;ssl cancel;form 1", log.toString());
    }

    @Test
    public void webViewSettingsFollowThePreferences() {
        Tab tab = visit(ui, "http://example.com/");
        WebSettings settings = tab.getWebView().getSettings();
        // Pop-up windows are allowed until the preference turns them off.
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        cpm.putBoolean("PREF_BLOCK_IMAGE", true);
        // Blocking images takes effect on the current settings as soon as the preference is
        // written.
        assertTrue(settings.getBlockNetworkImage());

        cpm.putBoolean("PREF_ENABLE_POPUPS", false);
        cpm.putBoolean("PREF_ENABLE_COOKIES", false);
        // The pop-up and cookie preferences are applied again when a URL is loaded, so the check
        // follows loadUrl.
        ui.loadUrl("http://example.com/", false);
        assertFalse(ui.getTab().getWebView().getSettings().getJavaScriptCanOpenWindowsAutomatically());
        CookieManager cookies = CookieManager.getInstance();
        assertFalse(cookies.acceptCookie());
        cpm.putBoolean("PREF_ENABLE_COOKIES", true);
        ui.onTabSwitch(ui.newIncognitoTab());
        // An incognito tab turns off cookies and DOM storage even when the cookie preference is
        // on.
        assertFalse(cookies.acceptCookie() || ui.getTab().getWebView().getSettings().getDomStorageEnabled());
        ui.onTabSwitch(tab.getTabId());
        // Switching back to the normal tab turns cookies on again from the preference.
        assertTrue(cookies.acceptCookie());
    }

    @Test
    public void fileInputGetsThePickedFileOrNothing() {
        visit(ui, "http://example.com/upload");
        ValueCallback<Uri[]> input = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                log.append(value == null ? "none" : value[0] + ";");
            }
        };
        // The chooser runs twice: once the picker returns OK and once it is cancelled, both with
        // the same data intent.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Returning true tells WebView the app will call the callback later.
            assertTrue(chrome().onShowFileChooser(ui.getTab().getWebView(), input, null));
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            shadowOf(activity).receiveResult(chooser.intent, result, new Intent().setData(Uri.parse("content://doc/7")));
        }
        // OK passes on the picked URI; cancel passes null even though the intent carries data.
        assertEquals("content://doc/7;none", log.toString());
    }

    @Test
    public void locationRequestsFollowTheSettingAndVideoLeavesFullScreenOnBack() {
        Tab tab = visit(ui, "https://maps.example.com/");
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                log.append(allow).append(' ').append(retain).append(';');
            }
        };
        // With the default setting, the site gets a prompt, and Yes grants and keeps the
        // permission (true true).
        chrome().onGeolocationPermissionsShowPrompt("https://maps.example.com", callback);
        answer(R.id.YesButton);
        // With disabled or enabled set, no prompt is shown: the answer comes at once as refused
        // and not kept, then granted and not kept.
        for (String setting : new String[]{"disabled", "enabled"}) {
            cpm.putString("PREF_LOCATION", setting);
            chrome().onGeolocationPermissionsShowPrompt("https://maps.example.com", callback);
        }
        assertEquals("true true;false false;true false;", log.toString());

        View video = new View(activity);
        // The custom view is shown full screen, and the callback records when the app hides it.
        chrome().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                log.append("hidden");
            }
        });
        assertTrue(video.isShown());
        // Back first leaves full screen and calls onCustomViewHidden; it does not close the
        // activity or go back in the page.
        activity.onBackPressed();
        assertFalse(video.isShown());
        assertTrue(log.toString().endsWith("hidden") && !activity.isFinishing());
        assertEquals("https://maps.example.com/", tab.getWebView().getUrl());
    }
}
