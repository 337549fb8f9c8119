/*
 * Edit text shown in the app font, set once when the view is inflated.
 */
package com.it.hophucquan.webbrowser.ui.top;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.it.hophucquan.webbrowser.managers.ui.FontCache;

/**
 * EditText drawn in the app font.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Typeface current = getTypeface();
        // Keeps the bold or italic style from the layout; with no typeface yet it falls back to
        // normal.
        setTypeface(FontCache.getFont(context, FontCache.OPEN_SANS), current == null ? Typeface.NORMAL : current.getStyle());
    }
}
