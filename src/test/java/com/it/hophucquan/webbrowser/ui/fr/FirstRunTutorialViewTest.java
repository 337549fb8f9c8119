/*
 * Walks a first start through the tutorial overlay: each choice made in it is written to CPM and
 * applied to the running screen. The restart button marks the tutorial as seen and relaunches the
 * app through the splash screen. A second start then shows no tutorial and uses the stored
 * choices.
 */
package com.it.hophucquan.webbrowser.ui.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SplashScreen;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.CPM;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTutorialViewTest {

    @Test
    public void firstStartShowsTheTutorialWhoseChoicesAreStoredUntilItsRestart() {
        MainActivity main = MainScreen.start();
        UIController ui = main.getUiController();
        FirstRunTutorialView tutorial = ui.mFirstRunTutorialView;
        CPM cpm = ui.getCpm();
        assertTrue(tutorial.isShown());
        // After a second of looper time, the URL bar menu is still hidden and not marked as shown
        // while the tutorial is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ui.mUrlBarMenu.isShown() || cpm.isUrlBarMenuShowed());

        // One click leaves the chrome-style tab list off, both in storage and on screen.
        tutorial.findViewById(R.id.SwitchButtonTabsOnTop).performClick();
        assertFalse(cpm.isShowTabsListLikeChromeEnabled());
        assertFalse(ui.tabsListLikeChrome.isShown());

        // Menu option row 1 turns tablet mode off, and the button takes the separated-menu label.
        pick(tutorial, R.id.ButtonMenuOption, 1);
        assertFalse(cpm.isTabletMode());
        assertEquals(main.getString(R.string.menu_separated),
                ((TextView) tutorial.findViewById(R.id.ButtonMenuOption)).getText().toString());

        // View option row 2 is full screen, so the top bar hides at once.
        pick(tutorial, R.id.ButtonViewOption, 2);
        assertEquals("bottom_and_top_full_screen", cpm.getBottomAndTopBarVisibilityOption());
        assertFalse(ui.topBar.isShown());

        // Search engine row 2 stores the DuckDuckGo query prefix, and new-tab row 1 below stores
        // "background".
        pick(tutorial, R.id.ButtonSearchEngineOption, 2);
        assertEquals("https://duckduckgo.com/?q=", cpm.getSearchEngineUrl());

        pick(tutorial, R.id.ButtonNewTabOption, 1);
        assertEquals("background", cpm.getNewTabOption());

        // Cleared so that the next started activity read back is the one the restart launches.
        shadowOf(main).clearNextStartedActivities();
        tutorial.findViewById(R.id.ButtonRestart).performClick();
        assertTrue(cpm.isTutorialShowed());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());

        // The stored choices carry over: no tutorial, the URL bar menu appears after a second, and
        // the phone menu is used because tablet mode was turned off.
        UIController next = MainScreen.start().getUiController();
        assertFalse(next.mFirstRunTutorialView.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(next.mUrlBarMenu.isShown());
        assertEquals(R.id.BottomMenu, next.mainMenu.getId());
    }

    private static void pick(FirstRunTutorialView tutorial, int buttonId, int position) {
        // Clicks the option button, builds the row at the given position in the latest dialog's
        // list and clicks its TextView. It then idles the main looper so the choice is applied.
        tutorial.findViewById(buttonId).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        list.getAdapter().getView(position, null, list).findViewById(R.id.TextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
