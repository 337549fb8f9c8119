/*
 * Base for speed-dial cells: a LinearLayout holding the bound DialItem and home view, with
 * view-type codes and a debug logger.
 */
package com.it.hophucquan.webbrowser.ui.home.component.dial;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.ui.home.HomeView;

public abstract class DialViewBaseItem extends LinearLayout {

    /**
     * Type codes that the adapter's getItemViewType returns for URL and plus-button items.
     */
    public static final int URL    = 0;
    public static final int FOLDER = 1;
    public static final int PLUS   = 2;

    protected DialItem itemData;
    protected HomeView homeView;

    public DialViewBaseItem(Context context) {
        super(context);
    }

    /**
     * Subclasses draw their content here.
     */
    public abstract void drawView();

    public void setItemData(DialItem itemData) {
        this.itemData = itemData;
    }

    public void setHomeView(HomeView homeView) {
        this.homeView = homeView;
    }

    protected void Log(String e) {
        Log.d(getClass().getSimpleName(), e);
    }
}
