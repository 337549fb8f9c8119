package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;

/**
 * Catches taps on the empty space above the bottom menu (phone layout).
 */
public class BottomTouchInterceptor extends TouchInterceptor {

    /**
     * Only passes the layout attributes on; all behaviour is TouchInterceptor's.
     */
    public BottomTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
