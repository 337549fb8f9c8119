package com.it.hophucquan.webbrowser.ui.widget.generic;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

/**
 * Secondary list text (URL, date, size) in the app font, in the theme's weak list text color.
 */
public class GenericListWeakTextView extends CustomTextView implements ThemeListener {

    public GenericListWeakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers before the first changeTheme so later switches reach this view too. The call
        // right after colours it now.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Overrides any textColor from the layout.
        setTextColor(ThemeController.getInstance().getCurrentTheme().genericListWeakTextColor);
    }
}
