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
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: SplashScreen hands on to MainActivity, whose window is drawn to
 * target/main-screen.png; the open tabs' URLs are printed. Not one of the tests: README runs it with
 * `mvn test -Dtest=StartApp [-Durl=...]`, the URL being loaded in the current tab first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        UIController uiController = main.getUiController();
        String url = System.getProperty("url");
        if (url != null && !url.isEmpty()) {
            uiController.loadUrl(url, true);
        }
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File picture = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen drawn to " + picture.getAbsolutePath());
        for (Tab tab : uiController.getTabsController().getTabs()) {
            // Robolectric renders no page, so a page tab's URL is the one its WebView was asked to load.
            String tabUrl = tab.isHome() ? tab.getUrlToLoad() : shadowOf(tab.getWebView()).getLastLoadedUrl();
            System.out.println("Tab: " + tabUrl + (tab == uiController.getTab() ? " (current)" : ""));
        }
    }
}
