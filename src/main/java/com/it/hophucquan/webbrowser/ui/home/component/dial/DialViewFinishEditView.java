/*
 * Text view with a fixed text size and a fixed background colour, showing the close-action string.
 */
package com.it.hophucquan.webbrowser.ui.home.component.dial;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class DialViewFinishEditView extends CustomTextView {
    public DialViewFinishEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextSize(20);
        setBackgroundColor(Color.parseColor("#b5adad"));
        setText(getContext().getString(R.string.action_close));
    }
}
