/*
 * Common parent of home-screen sections: a LinearLayout whose concrete subclasses must supply the
 * ThemeListener methods.
 */
package com.it.hophucquan.webbrowser.ui.home.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.themes.ThemeListener;

public abstract class HomeViewBaseItem extends LinearLayout implements ThemeListener {

    public HomeViewBaseItem(Context context) {
        super(context);
    }

}
