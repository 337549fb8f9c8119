package com.it.hophucquan.webbrowser.managers.db.bookmark;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * One line of the old bookmarks.dat file, read by LegacyBookmarkManager for the migration.
 */
public class LegacyBookmarkItem {
    private String title;
    private String url;
    private String folder;
    private int order;

    /**
     * Starts with every field null and order 0 until the setters fill it in.
     */
    public LegacyBookmarkItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Name of the folder the entry was in.
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * An entry without a URL stands for a folder, not for a page.
     */
    public boolean isFolder() {
        // TextUtils.isEmpty is true for both null and "", so either counts as a folder.
        return TextUtils.isEmpty(url);
    }

    /**
     * The old file stores no icons, so a migrated bookmark has none.
     */
    public Bitmap getBitmap() {
        return null;
    }
}
