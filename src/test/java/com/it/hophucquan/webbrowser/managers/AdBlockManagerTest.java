/*
 * Checks the ad blocker, a shared singleton whose host list is loaded in the background when the
 * app starts, so tests poll for a block instead of expecting it at once. The first test covers the
 * bundled host list, stored blocked sites, the WebView client that serves an empty response for a
 * blocked request, and the preference that turns blocking off. The second test covers URLs that
 * addUrl refuses.
 */
package com.it.hophucquan.webbrowser.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.models.BlockedSiteItem;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBlockManagerTest {
    private final AdBlockManager manager = AdBlockManager.getInstance();

    private boolean blockedSoon(String url) throws InterruptedException {
        // Polls every 20 ms for up to about 2 seconds, then returns the final answer.
        for (int i = 0; i < 100 && !manager.isBlocked(url); i++) {
            Thread.sleep(20);
        }
        return manager.isBlocked(url);
    }

    @Test
    public void blocksTheHostsListAndTheStoredSitesByBaseDomain() throws Exception {
        assertTrue(blockedSoon("https://stats.g.doubleclick.net/r/collect"));
        // The last line of hosts.txt: the loader App started is done before init starts another.
        assertTrue(blockedSoon("https://smaato.net/"));
        assertFalse(manager.isBlocked("https://example.net/"));
        // A string with no host is never blocked.
        assertFalse(manager.isBlocked("no host"));

        BlockedSiteItem stored = new BlockedSiteItem();
        stored.setBaseDomain("stored-block.org");
        stored.save();
        // Re-initialising reads the stored BlockedSiteItem rows, and the www subdomain is then
        // blocked through its base domain.
        manager.init(RuntimeEnvironment.getApplication());
        assertTrue(blockedSoon("http://www.stored-block.org/"));

        WebView webView = MainScreen.start().getUiController().getTab().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A blocked request gets a response with an empty body, while an allowed one gets null so
        // the WebView fetches it itself.
        assertEquals(0, client.shouldInterceptRequest(webView, "https://ad.doubleclick.net/a.js").getData().available());
        assertNull(client.shouldInterceptRequest(webView, "https://example.net/a.js"));

        new CPM(RuntimeEnvironment.getApplication()).putBoolean("PREF_BLOCK_AD", false);
        // With the preference off, even a listed host is reported as not blocked.
        assertFalse(manager.isBlocked("https://stats.g.doubleclick.net/r/collect"));
    }

    @Test
    public void addUrlRefusesAnEmptyOrHostlessUrl() {
        assertFalse(manager.addUrl(""));
        assertFalse(manager.addUrl("no host"));
        // Refused URLs leave no stored row.
        assertEquals(0, SugarRecord.count(BlockedSiteItem.class));
    }
}
