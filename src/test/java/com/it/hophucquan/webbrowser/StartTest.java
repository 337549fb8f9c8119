/*
 * Checks a cold start. SplashScreen, built with no intent, must start MainActivity and finish
 * itself. MainActivity, built from that same intent, must then show a single home tab with its URL
 * bar, home view and bottom bar visible.
 */
package com.it.hophucquan.webbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SplashScreen;
import com.it.hophucquan.webbrowser.controllers.UIController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOnToTheMainScreenWithOneHomeTab() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The handoff intent is read only after the main looper has run what the splash had due.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the exact intent the splash started, so anything the splash
        // put on it reaches the main screen.
        UIController ui = Robolectric.buildActivity(MainActivity.class, next).setup().get().getUiController();
        assertEquals(1, ui.getTabsController().getTabsCount());
        assertTrue(ui.getTab().isHome());
        assertTrue(ui.topBar.getUrlBar().isShown());
        assertTrue(ui.homeView.isShown());
        assertTrue(ui.bottomBar.isShown());
        // On a fresh start, the home view's dial grid is expected to hold seven items.
        assertEquals(7, ui.homeView.dialView.getAdapter().getItemCount());
    }
}
