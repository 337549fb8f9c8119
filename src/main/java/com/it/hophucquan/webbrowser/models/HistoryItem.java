package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.Date;

/**
 * A visited page, also used for the rows of the suggestion list.
 */
public class HistoryItem extends SugarRecord {
    /**
     * Types of a row; the suggestion list uses them as its two view types, so they are 0 and 1.
     */
    public static final int HISTORY = 0;
    public static final int SUGGESTION = 1;

    /**
     * Random UUID of the row. Sugar's update() matches rows by their @Unique columns, so this is
     * what makes it update one row.
     */
    @Unique
    private String key;
    private String url;
    private String title;
    private Date date;
    private byte[] favicon;
    private int visitCount;
    /**
     * A stored column, so an item that never gets setType is HISTORY (0).
     */
    private int type;

    public HistoryItem() {
    }

    /**
     * There is no getter. The key must be set before update() because it is the column that
     * update() matches on.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public byte[] getFavicon() {
        return favicon;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
