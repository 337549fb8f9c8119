package com.it.hophucquan.webbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.activities.SplashScreen;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: SplashScreen hands on to MainActivity (through the first-run tutorial on a
 * first start), whose window is drawn to target/main-screen.png; the open tabs' URLs are printed. Not one of the
 * tests: README runs it with `mvn test -Dtest=StartApp [-Durl=...]`, the URL being loaded in the current tab first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode makes window.draw produce real pixels; without it the PNG would not
     * show the screen.
     */
    @Test
    public void start() throws Exception {
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // isShown is true only if the view and all its ancestors are visible.
        if (main.findViewById(R.id.FirstRunTutorialView).isShown()) {
            // A first start shows the tutorial; its restart button ends it and relaunches the app.
            main.findViewById(R.id.ButtonRestart).performClick();
            System.out.println("First-run tutorial ended with its restart button");
            // The app is launched again from the intent the restart button started.
            main = launch(shadowOf(main).getNextStartedActivity());
        }
        UIController uiController = main.getUiController();
        String url = System.getProperty("url");
        // An empty -Durl= counts as no URL.
        if (url != null && !url.isEmpty()) {
            uiController.loadUrl(url, true);
        }
        // The looper is idled after loadUrl so the work it posted runs before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        // The size comes from the laid-out decor view. A width or height of 0 would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File picture = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen drawn to " + picture.getAbsolutePath());
        for (Tab tab : uiController.getTabsController().getTabs()) {
            // Robolectric renders no page, so a page tab's URL is the one its WebView was asked to load.
            String tabUrl = tab.isHome() ? tab.getUrlToLoad() : shadowOf(tab.getWebView()).getLastLoadedUrl();
            System.out.println("Tab: " + tabUrl + (tab == uiController.getTab() ? " (current)" : ""));
        }
    }

    /**
     * Runs SplashScreen from the launcher's intent and MainActivity from the intent it hands on.
     */
    private static MainActivity launch(Intent launcherIntent) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcherIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if the splash started nothing while the looper ran.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
