/*
 * Checks that picking a day theme in settings stores its name, recolours the settings preview and
 * the main screen's top bar, and survives a night-mode round trip. The test clicks the theme row's
 * preview, gathers the palette swatches from the dialog that opens and clicks one. It then toggles
 * night mode twice through the UI controller.
 */
package com.it.hophucquan.webbrowser.themes;

import static com.it.hophucquan.webbrowser.SettingsScreen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.SettingsScreen;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SettingsActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.CPM;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeControllerTest {

    @Test
    public void chosenThemeIsStoredRecoloursTheMainScreenAndIsWhereNightModeReturns() {
        MainActivity main = MainScreen.start();
        UIController ui = main.getUiController();
        SettingsActivity settings = SettingsScreen.open(main);
        View preview = row(settings, "PREF_THEME_NAME").findViewById(R.id.PreviewView);
        // The expected colour comes from a fresh GreenTheme, so the assertions follow that theme's
        // own value rather than a fixed number.
        int green = new GreenTheme().topBarBackgroundColor;

        preview.performClick();
        SettingsScreen.idle();
        List<ColorItem> swatches = new ArrayList<>();
        // The palette nests its ColorItem views inside view groups, so they are gathered by
        // walking the whole tree in child order.
        collect(ShadowDialog.getLatestDialog().findViewById(R.id.palette), swatches);
        assertEquals("one swatch for each day theme", 10, swatches.size());
        // Index 3 in that order has to be the green swatch, as the stored name checked below
        // requires.
        swatches.get(3).performClick();
        SettingsScreen.idle();

        assertEquals("green", new CPM(main).getTheme());
        assertEquals(green, color(preview));
        assertEquals(green, color(ui.topBar.findViewById(R.id.TopBarBackground)));

        ui.handleNightMode();
        assertTrue(ui.isNightMode());
        assertEquals(new NightTheme().topBarBackgroundColor, color(ui.topBar.findViewById(R.id.TopBarBackground)));
        // A second toggle leaves night mode, and the top bar takes the green colour again because
        // the stored theme name stayed "green" throughout.
        ui.handleNightMode();
        assertEquals("green", new CPM(main).getTheme());
        assertEquals(green, color(ui.topBar.findViewById(R.id.TopBarBackground)));
    }

    /**
     * Depth-first, pre-order walk: a ColorItem is added without looking at its own children, and
     * views that are neither a ColorItem nor a group are skipped.
     */
    private static void collect(View view, List<ColorItem> swatches) {
        if (view instanceof ColorItem) {
            swatches.add((ColorItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), swatches);
            }
        }
    }

    private static int color(View view) {
        // Fails with a ClassCastException unless the view's background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
