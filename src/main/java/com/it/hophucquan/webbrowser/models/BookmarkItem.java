package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;

/**
 * A bookmark or a bookmark folder. PARENT holds the id of the folder it is in; the root folder
 * has id 1 and parent 0.
 */
public class BookmarkItem extends SugarRecord {
    private String name;
    private String url;
    /**
     * Id of the containing folder. It is 0 only for the root folder, whose own id is 1.
     */
    private long parent;
    private boolean folder;
    private Date createdAt;
    private byte[] bitmap;

    /**
     * Folder depth, set while the folder tree is walked for the folder chooser.
     */
    @Ignore
    private int level;

    public BookmarkItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public boolean isFolder() {
        return folder;
    }

    /**
     * The flag can only be set, never cleared. A new item is a bookmark until this is called.
     */
    public void setIsFolder() {
        this.folder = true;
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

    public int getLevel() {
        return level;
    }

    /**
     * Not stored, so it is 0 on every item read from the database until the tree walk sets it.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
