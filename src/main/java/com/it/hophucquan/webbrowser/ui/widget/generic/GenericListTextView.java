/*
 * List text view in the app font that takes its color from the current theme's
 * genericListTextColor when built and again on each themeChanged call, after registering with the
 * theme controller.
 */
package com.it.hophucquan.webbrowser.ui.widget.generic;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

/**
 * List text in the app font, in the theme's main list text color.
 */
public class GenericListTextView extends CustomTextView implements ThemeListener {

    public GenericListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Replaces any color set in the layout.
        setTextColor(ThemeController.getInstance().getCurrentTheme().genericListTextColor);
    }
}
