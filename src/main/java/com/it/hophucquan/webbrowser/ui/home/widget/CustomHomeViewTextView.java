/*
 * Text view in the app font whose text color tracks the current theme: the constructor registers
 * with the theme controller and applies the color once, and each later themeChanged call applies
 * it again.
 */
package com.it.hophucquan.webbrowser.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

/**
 * Text of the home screen rows, in the app font and the theme's home text color.
 */
public class CustomHomeViewTextView extends CustomTextView implements ThemeListener {

    public CustomHomeViewTextView(Context context, AttributeSet attrs) {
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
        // Overrides any textColor set in the layout.
        setTextColor(ThemeController.getInstance().getCurrentTheme().homeViewGenericTextColor);
    }
}
