package com.it.hophucquan.webbrowser.models;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

/**
 * A speed-dial item of the home page. Items sort by POSITION; the key is the adapter's stable id.
 */
public class DialItem extends SugarRecord implements Comparable<DialItem> {
    private String name;
    private String url;
    /**
     * Decides the order through compareTo; a lower position sorts first.
     */
    private int position;
    /**
     * The adapter uses this as its stable id, so it must stay the same for an item across reloads.
     */
    private int key;
    private byte[] bitmap;

    /**
     * The "add" item that DialItemsManager appends to the list; it is never stored.
     */
    @Ignore
    private boolean plusButton;

    public DialItem() {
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isPlusButton() {
        return plusButton;
    }

    /**
     * The field is not stored, so every item loaded from the database has it false.
     */
    public void setPlusButton(boolean plusButton) {
        this.plusButton = plusButton;
    }

    @Override
    public int compareTo(DialItem another) {
        // Positions are small and not negative, so the difference cannot overflow.
        return position - another.position;
    }
}
