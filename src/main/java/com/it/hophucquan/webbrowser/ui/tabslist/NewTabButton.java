package com.it.hophucquan.webbrowser.ui.tabslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.it.hophucquan.webbrowser.R;

/**
 * The "+" button of the tab lists that opens a new tab; the owner handles its click.
 */
public class NewTabButton extends ImageView {

    public NewTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Set in code, so it replaces any src given in the layout.
        setImageResource(R.drawable.icon_plus);
    }
}
