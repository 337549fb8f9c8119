/*
 * Sugar ORM record of one page saved for offline reading: plain fields for title, source url,
 * saved file path, creation time and image bytes, each read and written through a getter and
 * setter, while SugarRecord supplies the storing and loading.
 */
package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * A page saved for offline reading; path is its saved HTML file.
 */
public class SavedPageItem extends SugarRecord {
    private String title;
    private String url;
    private String path;
    private Date createdAt;
    private byte[] bitmap;

    /**
     * Sugar builds records through this empty constructor when it loads rows, so it must stay.
     */
    public SavedPageItem() {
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }
}
