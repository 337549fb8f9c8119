/*
 * Hosts the browser's main screen: it sets up the window, layout, navigation drawer and banner ad,
 * and hands most browser work to a UIController created in onCreate. Lifecycle callbacks, back and
 * menu keys, new intents, activity results and configuration changes are forwarded to that
 * controller, so it must exist before any of them runs. A global-layout listener infers keyboard
 * visibility from the visible window frame and reports only changes. Text selection in the page is
 * tracked through injected JavaScript, and the selection menu's actions use the last text reported
 * back.
 */
package com.it.hophucquan.webbrowser.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsManager;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsResultAction;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.utils.Utils;

public class MainActivity extends BaseActivity {
    /**
     * Created in onCreate and used by nearly every other callback, which all assume it is
     * non-null.
     */
    private UIController uiController;
    /**
     * Last keyboard state reported to uiController. Each layout pass compares against it, so open
     * and hidden events fire once per transition.
     */
    private boolean isKeyboardOpen = false;
    private AdView mAdView;
    /**
     * The selection action mode whose menu was replaced, or null when none is active.
     * onActionModeStarted uses it to install the custom menu only once.
     */
    private ActionMode mActionMode = null;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Permission requests start before any layout work; a denial is reported through
        // PermissionCallback as a toast.
        _permissionCheck();

        CPM cpm = new CPM(this);

        String tmpVisibilityOption = cpm.getBottomAndTopBarVisibilityOption();

        // Either the full-screen setting or the combined bottom-and-top visibility option hides
        // the title and the status bar.
        if (cpm.isFullScreen() || "bottom_and_top_full_screen".equals(tmpVisibilityOption)) {
            // The no-title feature has to be requested before setContentView below, or Android
            // rejects the request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_main);
        ViewGroup v = findViewById(R.id.RootLayout);
        // The controller is built after setContentView, so the layout's views already exist when
        // it starts.
        uiController = new UIController(this);

        v.getViewTreeObserver()
                .addOnGlobalLayoutListener(new KeyboardVisibilityListener(v));

        drawerLayout = findViewById(R.id.DrawerLayout);
        // Needs drawerLayout assigned first, because the item listener and the toggle set up there
        // both use it.
        initNavigationDrawer();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads a banner with a default request. onPause, onResume and onDestroy below pause,
        // resume and destroy it.
        mAdView.loadAd(adRequest);
    }

    /**
     * Wires the left drawer menu. Every item first closes the drawer and then runs its action. The
     * three toggle items relabel themselves from the state read back after toggling. The drawer
     * toggle added at the end refreshes those labels each time the drawer opens.
     */
    public void initNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.LeftDrawer);

        Menu menu = navigationView.getMenu();

        final MenuItem itemNightMode = menu.findItem(R.id.night_mode);
        final MenuItem itemAdBlock = menu.findItem(R.id.ad_block);
        final MenuItem itemNoPicture = menu.findItem(R.id.no_picture);

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id = menuItem.getItemId();
                        switch (id) {
                            case R.id.bookmark:
                                drawerLayout.closeDrawers();
                                uiController.mBookmarkLayout.show();
                                break;

                            case R.id.history:
                                drawerLayout.closeDrawers();
                                uiController.mHistoryLayout.show();
                                break;

                            case R.id.night_mode:
                                drawerLayout.closeDrawers();
                                // The label is set after the toggle from the theme's new state and
                                // names the mode a further tap would switch to; for example, night
                                // mode on shows the day icon and title.
                                uiController.handleNightMode();
                                if (ThemeController.getInstance()
                                        .isNightMode()) {
                                    itemNightMode.setIcon(R.drawable.icon_day);
                                    itemNightMode.setTitle(R.string.bottom_menu_day_mode);
                                } else {
                                    itemNightMode.setIcon(R.drawable.icon_night);
                                    itemNightMode.setTitle(R.string.bottom_menu_night_mode);
                                }
                                break;
                            case R.id.download:
                                drawerLayout.closeDrawers();
                                startActivity(new Intent(MainActivity.this, DownloadsActivity.class));
                                break;

                            case R.id.ad_block:
                                drawerLayout.closeDrawers();
                                uiController.handleAdBlock();
                                // Reads the setting back after the controller has flipped it, so
                                // the label shows the current state.
                                if (uiController.getCpm()
                                        .isAdBlockEnabled()) {
                                    itemAdBlock.setIcon(R.drawable.ad_block_on);
                                    itemAdBlock.setTitle(R.string.bottom_menu_icon_ad_block_active);
                                } else {
                                    itemAdBlock.setIcon(R.drawable.ad_block_off);
                                    itemAdBlock.setTitle(R.string.bottom_menu_icon_ad_block_passive);
                                }
                                break;


                            case R.id.saved_pages:
                                drawerLayout.closeDrawers();
                                startActivity(new Intent(MainActivity.this, SavedPagesActivity.class));
                                break;

                            case R.id.no_picture:
                                drawerLayout.closeDrawers();
                                // Flips the stored image-blocking flag by writing the negation of
                                // its current value, then reads it back to choose the title.
                                uiController.getCpm()
                                        .putBoolean("PREF_BLOCK_IMAGE", !uiController.getCpm().isBlockImage());

                                if (uiController.getCpm().isBlockImage()) {
                                    itemNoPicture.setTitle(R.string.bottom_menu_no_picture_active);
                                    itemNoPicture.setIcon(R.drawable.icon_image_block);
                                }
                                else {
                                    itemNoPicture.setTitle(R.string.bottom_menu_no_picture_passive);
                                    itemNoPicture.setIcon(R.drawable.icon_image_block);
                                }
                                break;

                            case R.id.find_in_page:
                                drawerLayout.closeDrawers();
                                uiController.dialogManager.showFindInPageDialog(uiController.getTab());
                                break;

                            case R.id.full_screen:
                                drawerLayout.closeDrawers();
                                uiController.showUIOptionDialog();

                                break;
                            case R.id.setting:
                                drawerLayout.closeDrawers();
                                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.share:
                                drawerLayout.closeDrawers();
                                // The listener already runs on the UI thread, so runOnUiThread
                                // runs the share chooser right away instead of queueing it.
                                runOnUiThread(new MainActivity.ShareAppRunnable(MainActivity.this));
                                break;
                            case R.id.clean_boost:
                                drawerLayout.closeDrawers();
                                uiController.dialogManager.showFlushDialog();

                                break;

                            case R.id.more_app:
                                drawerLayout.closeDrawers();
                                // The store app's market scheme is tried first. If no activity
                                // handles it, ActivityNotFoundException leads to the same search
                                // on the web store page.
                                Uri developerUri = Uri.parse("market://search?q=pub:Sample Studio");

                                Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                                try {
                                    startActivity(developerIntent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio")));
                                }
                                break;

                            case R.id.rate:
                                drawerLayout.closeDrawers();
                                // Same pattern for this app's own listing, keyed by the package
                                // name.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                break;

                            case R.id.exit_app:
                                drawerLayout.closeDrawers();
                                uiController.exitApp();
                                break;

                        }

                        // Returning true marks the tapped item as selected, including ids that
                        // match no case.
                        return true;
                    }
                });

        // No toolbar is passed, so the toggle serves here only as a drawer listener and indicator.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {

            // Called when a drawer has settled in a completely closed state.
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            // Called when a drawer has settled in a completely open state.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The stored state and the bottom menu change these too, so the labels are set
                // from the state each time the drawer opens.
                boolean night = ThemeController.getInstance().isNightMode();
                itemNightMode.setIcon(night ? R.drawable.icon_day : R.drawable.icon_night);
                itemNightMode.setTitle(night ? R.string.bottom_menu_day_mode : R.string.bottom_menu_night_mode);
                boolean adBlock = uiController.getCpm().isAdBlockEnabled();
                itemAdBlock.setIcon(adBlock ? R.drawable.ad_block_on : R.drawable.ad_block_off);
                itemAdBlock.setTitle(adBlock ? R.string.bottom_menu_icon_ad_block_active : R.string.bottom_menu_icon_ad_block_passive);
                itemNoPicture.setTitle(uiController.getCpm().isBlockImage() ? R.string.bottom_menu_no_picture_active : R.string.bottom_menu_no_picture_passive);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Aligns the toggle's indicator with whether the drawer is currently open.
        actionBarDrawerToggle.syncState();

    }

    /**
     * Static, so it holds only the activity passed in and no implicit outer reference. It builds a
     * plain-text share of the app's subject, message and store link and shows it in a chooser.
     */
    static class ShareAppRunnable implements Runnable {
        final Activity activity;

        ShareAppRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {

            Intent iShare = new Intent(Intent.ACTION_SEND);
            iShare.setType("text/plain");
            iShare.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.subject));

            // The body is the message resource, a single space, then the store URL resource.
            String shareMsg = activity.getString(R.string.message) + " " + activity.getString(R.string.gplay_web_url);
            iShare.putExtra(Intent.EXTRA_TEXT, shareMsg);
            activity.startActivity(Intent.createChooser(iShare, activity.getString(R.string.share_via)));
        }

    }

    private void _permissionCheck() {
        PermissionsManager.getInstance()
                .requestAllManifestPermissionsIfNecessary(this, new MainActivity.PermissionCallback());
    }

    public UIController getUiController() {
        return uiController;
    }

    @Override
    public void onBackPressed() {
        // The controller gets the back key first. Only when it returns false does the default
        // handling run, which closes the activity.
        if (!uiController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        uiController.onStart();
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so the two steps
        // mirror each other. The null checks cover a layout without the ad view.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        uiController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiController.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse of setup: ad first, then the controller, then the base
        // activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        uiController.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        uiController.onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents that carry a data URI are forwarded. The activity's stored intent is then
        // set to null.
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            uiController.onNewIntent(intent);
            setIntent(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called here, so results go only to the controller. superOnActivityResult
        // below exposes the base handling separately.
        uiController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets code holding this activity reach the base onActivityResult, which the override above
     * skips.
     */
    public void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        uiController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(
            int permsRequestCode,
            String[] permissions,
            int[] grantResults) {
        // Results are handed to PermissionsManager, the object with which PermissionCallback was
        // registered in _permissionCheck.
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }

    /**
     * Detects when the keyboard has been opened or closed.
     */
    class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final ViewGroup rootView;

        public KeyboardVisibilityListener(ViewGroup v) {
            rootView = v;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = rootView.getRootView()
                    .getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // The keyboard counts as open when the gap exceeds 15% of the root height. On a 2000
            // px root the threshold is 300: a 900 px keyboard (r.bottom 1100) counts, while a 120
            // px navigation bar does not.
            if (keypadHeight > screenHeight * 0.15) {
                // Events fire only on a change of state, so repeated layout passes with the
                // keyboard up do not call onKeyboardOpen again.
                if (!isKeyboardOpen) {
                    isKeyboardOpen = true;
                    uiController.onKeyboardOpen();
                }
            } else {
                if (isKeyboardOpen) {
                    isKeyboardOpen = false;
                    uiController.onKeyboardHidden();
                }
            }
        }
    }

    class PermissionCallback extends PermissionsResultAction {

        @Override
        public void onGranted() {
            // Ignore
        }

        @Override
        public void onDenied(String permission) {
            uiController.toast(getString(R.string.permission_denied));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {
            // The hardware menu key passes the bottom bar's menu id to the controller. Returning
            // true consumes the key, so the default menu handling does not run.
            case KeyEvent.KEYCODE_MENU:
                result = true;
                uiController.onBottomBarEvent(R.id.BottomBarMenu);
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Installs the selected text menu (copy, google, yt) and starts tracking the page selection.
     *
     * @param mode ActionMode
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Installs a page handler that sends the selected text to the AON_SELECTION JavaScript
        // interface on every selection change. The second call sends the current selection at
        // once.
        uiController.getTab().getWebView().loadUrl("javascript:document.onselectionchange = function() {" +
                "window.AON_SELECTION.onTextSelectionFetch(window.getSelection().toString());}");
        uiController.getTab().getWebView().loadUrl("javascript:window.AON_SELECTION.onTextSelectionFetch(window.getSelection().toString());");

        // Only the first mode since the last finish gets its system menu cleared and replaced by
        // the app's selection menu. Later starts while one is tracked keep their own menu.
        if (mActionMode == null) {
            mActionMode = mode;
            Menu menu = mode.getMenu();
            menu.clear();
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.webview_select_text_top_menu, menu);
        }

        super.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        // Clearing the field lets the next selection install the custom menu again.
        mActionMode = null;
        super.onActionModeFinished(mode);
    }

    /**
     * Acts on the text last reported by the injected script rather than reading the page again, so
     * it reflects the most recent selection change.
     */
    public void contextMenuItemClick(MenuItem item) {
        String txt = uiController.getTab().jsSelectionInterface.lastSelectedText;
        uiController.Log("contextMenuItemClick, selection: " + txt);

        switch (item.getItemId()) {

            case R.id.menu_copy:
                Utils.copyToClipboard(this, txt);
                break;

            case R.id.menu_google:
                uiController.onSearchEvent(txt);
                break;

            case R.id.menu_yt:
                // The text is URL-encoded so spaces and symbols survive in the query; for example
                // "a b&c" becomes a%20b%26c.
                uiController.loadUrl("https://www.youtube.com/results?search_query=" + Uri.encode(txt), true);
                break;
        }

        // Finishing the mode closes the selection menu and leads to onActionModeFinished, which
        // clears mActionMode.
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }
}
