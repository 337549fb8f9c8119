package com.it.hophucquan.webbrowser.ui.bottom.bottombar.item;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.R;

/**
 * Bottom bar item that switches between the menu icon and the down-arrow icon.
 */
public class BottomBarShowMenuItem extends BottomBarItem {
    public BottomBarShowMenuItem(Context context) {
        super(context);
        // Runs after the superclass has inflated and bound the views, so setImage() finds the
        // image view.
        init();
    }

    public BottomBarShowMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarShowMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set the image
     */
    private void init() {
        setImage(R.drawable.icon_menu);
    }

    /**
     * Change the image to the hide menu icon
     */
    public void setHideMenuIcon() {
        setImage(R.drawable.icon_down_arrow);
    }

    /**
     * Change the image to the show menu icon
     */
    public void setShowMenuIcon() {
        // Reuses init(), which sets the menu icon, so both paths show the same image.
        init();
    }
}
