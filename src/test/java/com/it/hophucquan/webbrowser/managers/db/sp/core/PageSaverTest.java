/*
 * Checks that PageSaver saves a page served by TestSite into a temporary folder, with every
 * resource it references. Each test builds a fresh TestSite, runs getPage once, then reads the
 * written files back with Jsoup and FileUtils. The saver reports through an EventCallback whose
 * error hooks fill two lists. The first test checks how links are rewritten, how many fetches and
 * errors there were, and how many files were written. The second checks that asking to save a file
 * inside the output folder fails with one fatal error and writes nothing.
 */
package com.it.hophucquan.webbrowser.managers.db.sp.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageSaverTest {

    /**
     * Small fixed bytes served as the image, so the saved copy can be compared byte for byte with
     * what was served.
     */
    private static final byte[] LOGO = {9, 8, 7};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestSite site;
    /**
     * Gets one entry per onError call; the first test expects one for each of the two resources
     * the site does not serve.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Gets the cause URL of each fatal error; only the second test expects an entry here.
     */
    private final List<String> fatalErrors = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test method, so the saver and both lists start
     * empty every time.
     */
    private final PageSaver saver = new PageSaver(new EventCallback() {
        public void onProgressChanged(int percent, int filesWaiting, boolean usingContentRange) {
        }

        public void onProgressMessage(String message) {
        }

        public void onPageTitleAvailable(String pageTitle) {
        }

        public void onLogMessage(String message) {
        }

        public void onError(Throwable error) {
            errors.add(error.toString());
        }

        public void onError(String message) {
            errors.add(message);
        }

        public void onFatalError(Throwable error, String causeUrl) {
            fatalErrors.add(causeUrl);
        }
    });

    /**
     * Each test gets its own server on a new port, so fetch counts never carry over between tests.
     */
    @Before
    public void serve() throws IOException {
        site = new TestSite();
    }

    @After
    public void stop() {
        site.stop();
    }

    @Test
    public void savesEachResourceOnceAndLeavesFailedOnesAtTheirAbsoluteUrl() throws IOException {
        // The site serves the page, two stylesheets and one image; lost.png and lost-bg.png are
        // never put, so TestSite answers 404 for them and the saver reports them as errors.
        site.put("/a/page.html", "text/html", "<html><head><link rel=\"stylesheet\" href=\"main.css\">"
                + "<style>h1 { background: url(logo.png) }</style></head><body>"
                + "<img src=\"logo.png\"><img src=\"/a/logo.png\"><img src=\"lost.png\">"
                + "<img src=\"data:image/gif;base64,R0lGOD\"></body></html>")
                .put("/a/main.css", "text/css", "@import url(\"more.css\"); p { background: url(lost-bg.png) }")
                .put("/a/more.css", "text/css", "div { background: url('logo.png') }")
                .put("/a/logo.png", "image/png", LOGO);
        File dir = folder.getRoot();

        // getPage takes the source URL, the output folder and the file name for the saved page,
        // and returns true here.
        assertTrue(saver.getPage(site.url("/a/page.html"), dir.getPath(), "index.html"));

        Document page = Jsoup.parse(new File(dir, "index.html"), "UTF-8");
        // The relative logo.png resolves against /a/, and the local name the saver chose for it is
        // read from the rewritten src.
        String logo = page.select("img").get(0).attr("src");
        assertArrayEquals(LOGO, FileUtils.readFileToByteArray(new File(dir, logo)));
        // The absolute /a/logo.png is the same resource, so it must point to the same local file
        // and not to a second copy.
        assertEquals(logo, page.select("img").get(1).attr("src"));
        // A resource that failed to download keeps a link, made absolute against the page URL,
        // instead of a local name.
        assertEquals(site.url("/a/lost.png"), page.select("img").get(2).attr("src"));
        // The data: URL is not fetched and stays inline.
        assertTrue(page.select("img").get(3).attr("src").startsWith("data:"));
        // CSS inside a style element is rewritten too, and the url() argument comes out in double
        // quotes.
        assertEquals("h1 { background: url(\"" + logo + "\") }", page.select("style").html());

        String main = FileUtils.readFileToString(new File(dir, page.select("link").attr("href")), "UTF-8");
        // Inside a saved stylesheet, a url() that failed is rewritten to its absolute address.
        assertTrue(main, main.contains("url(\"" + site.url("/a/lost-bg.png") + "\")"));
        // The name of the saved more.css is read from the rewritten @import, and then that file is
        // opened.
        Matcher more = Pattern.compile("@import url\\(\"([^\"]+\\.css)\"\\)").matcher(main);
        assertTrue(main, more.find());
        assertEquals("div { background: url(\"" + logo + "\") }",
                FileUtils.readFileToString(new File(dir, more.group(1)), "UTF-8"));

        // logo.png is referenced four times (two img tags, the style block and more.css) but
        // fetched only once.
        assertEquals(1, site.hits("/a/logo.png"));
        assertEquals(2, errors.size());
        // index.html, the copies of main.css and more.css, and the logo: nothing is written for
        // the two failed resources.
        assertEquals(4, dir.list().length);
    }

    @Test
    public void aSavedPagesOwnFileIsNotSavedAgain() {
        File dir = folder.getRoot();
        // Points at a file inside the output folder itself; old.html does not exist there.
        String saved = "file:///" + new File(dir, "old.html").getPath();
        // Saving fails and gives exactly one fatal error, and the folder stays empty.
        assertFalse(saver.getPage(saved, dir.getPath(), "index.html"));
        assertEquals(1, fatalErrors.size());
        assertEquals(0, dir.list().length);
    }
}
