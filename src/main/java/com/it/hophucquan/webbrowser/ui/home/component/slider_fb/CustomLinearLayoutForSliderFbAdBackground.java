package com.it.hophucquan.webbrowser.ui.home.component.slider_fb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;

/**
 * Wrapper of one slider ad page; it takes the home rows' background from the current theme, as
 * the adapter that inflates it does not set one.
 */
public class CustomLinearLayoutForSliderFbAdBackground extends LinearLayout implements ThemeListener {

    public CustomLinearLayoutForSliderFbAdBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registers before the first changeTheme, so later theme switches reach this view as well.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Set in code, so this replaces any background given in the layout on every theme change.
        setBackgroundResource(ThemeController.getInstance().getCurrentTheme().dialViewItemBackgroundDrawable);
    }
}
