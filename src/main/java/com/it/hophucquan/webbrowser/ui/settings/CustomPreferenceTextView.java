package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

/**
 * Title text of the custom preference rows, in the app font.
 */
public class CustomPreferenceTextView extends CustomTextView {
    /**
     * Only the XML inflation constructor exists; the font comes from CustomTextView.
     */
    public CustomPreferenceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
