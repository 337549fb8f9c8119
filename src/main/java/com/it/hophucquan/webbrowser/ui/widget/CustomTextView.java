package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.managers.ui.FontCache;

/**
 * TextView drawn in the app font; colors are left to the layout or the caller.
 */
public class CustomTextView extends TextView {

    /**
     * Used when the view is created in code. Both constructors apply the font, so subclasses get
     * it either way.
     */
    public CustomTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Keeps a bold or italic textStyle from the layout.
        Typeface current = getTypeface();
        // A null typeface means none was set, and NORMAL is used then.
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS), current == null ? Typeface.NORMAL : current.getStyle());
    }
}
