/*
 * Button that applies the app font once and follows the current theme: it registers with the theme
 * controller, sets background and text color from the current theme model, and sets them again
 * whenever themeChanged is called.
 */
package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.it.hophucquan.webbrowser.managers.ui.FontCache;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;

/**
 * Button in the app font whose background and text color follow the current theme.
 */
public class CustomButton extends Button implements ThemeListener {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Typeface current = getTypeface();
        // The current style is kept so a bold textStyle from the layout survives the font change;
        // a null typeface means normal.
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
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        setBackgroundResource(t.customButtonBgDrawable);
        setTextColor(t.customButtonTextColor);
    }
}
