package com.it.hophucquan.webbrowser;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric has no WebView provider to hand out the WebIconDatabase that UIController opens,
 * so the app gets one that keeps no icons (pages report their icons through WebChromeClient.onReceivedIcon).
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    /**
     * There is one shared instance. Every method does nothing, so requestIconForPageUrl never
     * calls its listener.
     */
    private static final WebIconDatabase NO_ICONS = new WebIconDatabase() {
        @Override
        public void open(String path) {
        }

        @Override
        public void close() {
        }

        @Override
        public void removeAllIcons() {
        }

        @Override
        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        }

        @Override
        public void retainIconForPageUrl(String url) {
        }

        @Override
        public void releaseIconForPageUrl(String url) {
        }
    };

    /**
     * Every call to WebIconDatabase.getInstance gets NO_ICONS, never null.
     */
    @Implementation
    protected static WebIconDatabase getInstance() {
        return NO_ICONS;
    }
}
