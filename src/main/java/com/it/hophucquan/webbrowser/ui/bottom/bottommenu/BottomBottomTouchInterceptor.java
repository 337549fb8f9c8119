package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;

/**
 * Catches taps on the empty space below the menu when it opens from the top (tablet layout).
 */
public class BottomBottomTouchInterceptor extends TouchInterceptor {

    /**
     * Only passes the layout attributes on; all behaviour comes from TouchInterceptor.
     */
    public BottomBottomTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
