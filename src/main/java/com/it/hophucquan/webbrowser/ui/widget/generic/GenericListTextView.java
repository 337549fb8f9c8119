package com.it.hophucquan.webbrowser.ui.widget.generic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.managers.ui.FontCache;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;

/**
 * List text in the app font, in the theme's main list text color.
 */
public class GenericListTextView extends TextView implements ThemeListener {

    public GenericListTextView(Context context) {
        super(context);
        init(context);
    }

    public GenericListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GenericListTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setTextColor(ThemeController.getInstance().getCurrentTheme().genericListTextColor);
    }
}
