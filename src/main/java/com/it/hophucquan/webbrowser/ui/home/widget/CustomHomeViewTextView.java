package com.it.hophucquan.webbrowser.ui.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.managers.ui.FontCache;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;

/**
 * Text of the home screen rows, in the app font and the theme's home text color.
 */
public class CustomHomeViewTextView extends TextView implements ThemeListener {

    public CustomHomeViewTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomHomeViewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHomeViewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Typeface current = getTypeface();
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS), current == null ? Typeface.NORMAL : current.getStyle());
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        setTextColor(ThemeController.getInstance().getCurrentTheme().homeViewGenericTextColor);
    }
}
