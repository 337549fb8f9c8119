package com.it.hophucquan.webbrowser.activities;

import static com.it.hophucquan.webbrowser.SettingsScreen.choose;
import static com.it.hophucquan.webbrowser.SettingsScreen.row;
import static com.it.hophucquan.webbrowser.SettingsScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.SettingsScreen;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.CPM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachSettingIsStoredAndReachesTheMainScreen() {
        MainActivity main = MainScreen.start();
        UIController ui = main.getUiController();
        SettingsActivity settings = SettingsScreen.open(main);
        CPM cpm = new CPM(main);

        List<String> keys = new ArrayList<>();
        PreferenceScreen screen = SettingsScreen.fragment(settings).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            PreferenceGroup category = (PreferenceGroup) screen.getPreference(i);
            for (int j = 0; j < category.getPreferenceCount(); j++) {
                keys.add(category.getPreference(j).getKey());
            }
        }
        assertEquals(Arrays.asList("PREF_SEARCH_ENGINE", "PREF_NEW_TAB_OPTIONS", "PREF_RESTORE_LOST_TABS", "PREF_TRANSLATOR",
                "PREF_THEME_NAME", "PREF_SHOW_TABS_LIKE_CHROME", "PREF_RIGHT_DRAWER", "PREF_IS_TABLET", "PREF_FULL_SCREEN",
                "PREF_TEXT_SIZE", "PREF_USE_VIEWPORT", "PREF_ENABLE_OVERVIEW_MODE", "PREF_TEXT_REFLOW", "PREF_ENABLE_POPUPS",
                "PREF_SAVE_HISTORY", "PREF_ENABLE_COOKIES", "PREF_BLOCK_THIRD_PARTY_COOKIES", "PREF_DO_NOT_TRACK",
                "PREF_IDENTIFYING_HEADERS", "PREF_SAVE_PASSWORDS", "PREF_LOCATION",
                "PREF_CLEAR_ON_EXIT", "PREF_HTTP_PROXY"), keys);

        assertTrue(ui.tabsListLikeChrome.isShown());
        row(settings, "PREF_SHOW_TABS_LIKE_CHROME").findViewById(R.id.SwitchButton).performClick();
        assertFalse(cpm.isShowTabsListLikeChromeEnabled());
        assertFalse(ui.tabsListLikeChrome.isShown());

        row(settings, "PREF_DO_NOT_TRACK").findViewById(R.id.SwitchButton).performClick();
        assertTrue(cpm.getDoNotTrackEnabled());

        choose(settings, "PREF_TEXT_SIZE", 4);
        assertEquals(200, ui.getTab().getWebView().getSettings().getTextZoom());

        choose(settings, "PREF_RIGHT_DRAWER", 1);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ui.mDrawerLayout.getDrawerLockMode(ui.mRightDrawerContainer));

        choose(settings, "PREF_SAVE_PASSWORDS", 0);
        assertEquals("disabled", cpm.isSavePasswordsEnabled());

        tap(settings, "PREF_CLEAR_ON_EXIT");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsScreen.idle();
        assertTrue(cpm.isClearHistoryOnExitEnabled());
        assertFalse(cpm.isClearCacheOnExitEnabled());
    }

    @Test
    public void restartSettingsAreKeptAndApplyAfterTheOfferedRestart() {
        MainActivity main = MainScreen.start();
        SettingsActivity settings = SettingsScreen.open(main);

        row(settings, "PREF_IS_TABLET").findViewById(R.id.SwitchButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.NoButton).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(R.id.TabletMenu, main.getUiController().mainMenu.getId());

        row(settings, "PREF_FULL_SCREEN").findViewById(R.id.SwitchButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.YesButton).performClick();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        MainActivity next = MainScreen.start();
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.id.BottomMenu, next.getUiController().mainMenu.getId());
    }
}
