package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.managers.ui.FontCache;

/**
 * Title text of the custom preference rows, in Open Sans.
 */
public class CustomPreferenceTextView extends TextView {
    public CustomPreferenceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS));
    }
}
