/*
 * Holds one domain's bucket for the expandable tabs list: the domain label, a group icon and the
 * tabs that are added afterward.
 */
package com.it.hophucquan.webbrowser.ui.tabslist.expble;

import android.graphics.Bitmap;

import com.it.hophucquan.webbrowser.ui.tab.Tab;

import java.util.ArrayList;

public class TabGroup {
    public String domain;
    public Bitmap groupFavicon;
    public ArrayList<Tab> children;

    public TabGroup(String domain,Bitmap groupFavicon) {
        this.domain = domain;
        this.groupFavicon = groupFavicon;
        this.children = new ArrayList<>();
    }
}
