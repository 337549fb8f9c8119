/*
 * Tests saving a page for offline reading against a small site that TestSite serves, with a page,
 * a stylesheet, an image, a background image and a script. The save is started from the URL bar
 * menu and runs in the background; its progress and result appear as bubble text, which
 * awaitResult polls. The first test checks the stored row and that every page file is saved beside
 * the page, with references pointing to the local copies. The second test checks the two refusals:
 * a tab with no URL yet and a page the server does not have.
 */
package com.it.hophucquan.webbrowser.managers.db.sp;

import static com.it.hophucquan.webbrowser.MainScreen.bubbleText;
import static com.it.hophucquan.webbrowser.MainScreen.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.db.sp.core.TestSite;
import com.it.hophucquan.webbrowser.models.SavedPageItem;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SavedPageManagerTest {

    /**
     * Arbitrary bytes, compared byte for byte with the saved copies.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4};
    private static final byte[] BACKGROUND = {5, 6, 7};

    /**
     * Started fresh before each test and stopped after it.
     */
    private TestSite site;

    @Before
    public void serve() throws IOException {
        site = new TestSite()
                .put("/news/page.html", "text/html; charset=utf-8", "<html><head><title>News</title>"
                        + "<link rel=\"stylesheet\" href=\"css/style.css\"><script src=\"/js/app.js\"></script>"
                        + "</head><body><img src=\"img/photo.png\"><p>Read me later</p></body></html>")
                .put("/news/css/style.css", "text/css", "body { background: url('../img/bg.png') }")
                .put("/news/img/photo.png", "image/png", PHOTO)
                .put("/news/img/bg.png", "image/png", BACKGROUND)
                .put("/js/app.js", "application/javascript", "var ready = true;");
    }

    @After
    public void stop() {
        site.stop();
    }

    @Test
    public void saveForOfflineStoresThePageWithItsFilesAndARow() throws Exception {
        MainActivity main = MainScreen.start();
        UIController ui = main.getUiController();
        String url = site.url("/news/page.html");
        ui.loadUrl(url, true);
        MainScreen.renderPage(ui.getTab(), url);
        // A favicon is set so the saved row gets a bitmap.
        shadowOf(ui.getTab().getWebView()).setFavicon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

        ui.mUrlBarMenu.findViewById(R.id.UrlBarMenuSaveForOffline).performClick();
        // The bubble first reports that saving has started; the result replaces it later.
        assertEquals(main.getString(R.string.page_saving_started), bubbleText(ui));
        assertEquals(main.getString(R.string.page_saved_ok), awaitResult(ui));

        List<SavedPageItem> rows = SavedPageItem.listAll(SavedPageItem.class);
        assertEquals(1, rows.size());
        SavedPageItem row = rows.get(0);
        assertEquals(url, row.getUrl());
        assertEquals(ui.getTab().getTitle(), row.getTitle());
        assertNotNull(row.getCreatedAt());
        assertNotNull(row.getBitmap());
        File dir = new File(row.getPath()).getParentFile();
        // Each page is saved in its own folder inside the app's SavedPages folder.
        assertEquals(new File(main.getFilesDir(), "SavedPages"), dir.getParentFile());

        Document page = Jsoup.parse(new File(row.getPath()), "UTF-8");
        assertEquals("Read me later", page.select("p").text());
        // Every reference in the saved page is resolved against the page's folder, so it must
        // point at a local copy.
        assertArrayEquals(PHOTO, FileUtils.readFileToByteArray(new File(dir, page.select("img").attr("src"))));
        assertEquals("var ready = true;", FileUtils.readFileToString(new File(dir, page.select("script").attr("src")), "UTF-8"));
        String css = FileUtils.readFileToString(new File(dir, page.select("link").attr("href")), "UTF-8");
        // The saved stylesheet writes the background as url("...") in double quotes, not as the
        // original quoted relative path; the group captures the local path.
        Matcher background = Pattern.compile("url\\(\"([^\"]+)\"\\)").matcher(css);
        assertTrue(css, background.find());
        assertArrayEquals(BACKGROUND, FileUtils.readFileToByteArray(new File(dir, background.group(1))));
    }

    @Test
    public void refusesAnUnknownUrlAndAPageThatCannotBeFetched() throws Exception {
        MainActivity main = MainScreen.start();
        UIController ui = main.getUiController();
        View save = ui.mUrlBarMenu.findViewById(R.id.UrlBarMenuSaveForOffline);

        // The first page of a tab has no URL until it starts loading.
        ui.loadUrl(site.url("/news/page.html"), true);
        // Tapping before the page has started yields the url_is_empty bubble.
        tap(save);
        assertEquals(main.getString(R.string.url_is_empty), bubbleText(ui));

        // This path was never put on the site, so fetching it fails.
        String missing = site.url("/news/gone.html");
        ui.loadUrl(missing, true);
        MainScreen.renderPage(ui.getTab(), missing);
        tap(save);
        assertEquals(main.getString(R.string.page_saved_error), awaitResult(ui));
        // A failed save stores no row.
        assertEquals(0, SavedPageItem.count(SavedPageItem.class));
    }

    /**
     * Runs the main looper until the save task has told its result.
     */
    private static String awaitResult(UIController ui) throws InterruptedException {
        String started = ui.getString(R.string.page_saving_started);
        // Gives up after 20 seconds and returns whatever the bubble then shows, so a hung save
        // fails the test's assertion instead of blocking.
        long end = System.currentTimeMillis() + 20000;
        while (bubbleText(ui).equals(started) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The save reports its result through the main looper, so it is idled on each pass to
            // let that message reach the bubble.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return bubbleText(ui);
    }
}
