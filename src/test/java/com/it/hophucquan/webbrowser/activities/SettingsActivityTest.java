/*
 * Checks that changes made on the settings screen reach a running main screen, using the
 * SettingsScreen and MainScreen helpers to start both screens and to pick rows by preference key.
 * The first test covers settings that apply at once. The second covers settings that need a
 * restart: the switch opens a Yes/No dialog, and the choice decides whether a restart is started.
 * Both tests read the results through the main activity's UIController.
 */
package com.it.hophucquan.webbrowser.activities;

import static com.it.hophucquan.webbrowser.SettingsScreen.choose;
import static com.it.hophucquan.webbrowser.SettingsScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.SettingsScreen;
import com.it.hophucquan.webbrowser.controllers.UIController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsReachTheMainScreen() {
        MainActivity main = MainScreen.start();
        UIController ui = main.getUiController();
        SettingsActivity settings = SettingsScreen.open(main);

        // The Chrome-like tab strip starts out visible, so the single switch click below is
        // expected to hide it.
        assertTrue(ui.tabsListLikeChrome.isShown());
        row(settings, "PREF_SHOW_TABS_LIKE_CHROME").findViewById(R.id.SwitchButton).performClick();
        assertFalse(ui.tabsListLikeChrome.isShown());

        // The entry at position 4 of the text size list is expected to set the current tab's
        // WebView text zoom to 200.
        choose(settings, "PREF_TEXT_SIZE", 4);
        assertEquals(200, ui.getTab().getWebView().getSettings().getTextZoom());

        choose(settings, "PREF_RIGHT_DRAWER", 1);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ui.mDrawerLayout.getDrawerLockMode(ui.mRightDrawerContainer));
    }

    @Test
    public void restartSettingsAreKeptAndApplyAfterTheOfferedRestart() {
        MainActivity main = MainScreen.start();
        SettingsActivity settings = SettingsScreen.open(main);

        // Clicking the switch opens the restart dialog that the next line answers.
        row(settings, "PREF_IS_TABLET").findViewById(R.id.SwitchButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.NoButton).performClick();
        // After No, no activity is started, and the screen keeps its tablet menu because the
        // change only takes effect on a later start.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(R.id.TabletMenu, main.getUiController().mainMenu.getId());

        row(settings, "PREF_FULL_SCREEN").findViewById(R.id.SwitchButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesButton).performClick();
        // After Yes, the settings screen starts the splash screen with FLAG_ACTIVITY_CLEAR_TASK,
        // so the old task is replaced.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A fresh start reads both stored changes: full screen is on, and the bottom menu replaces
        // the tablet menu even though that change was declined earlier.
        MainActivity next = MainScreen.start();
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.id.BottomMenu, next.getUiController().mainMenu.getId());
    }
}
