/*
 * Dialog base class whose changePosition sets the window to a 300dp width, wrap-content height and
 * transparent background.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.it.hophucquan.webbrowser.utils.Utils;

/**
 * Base dialog with a fixed width and a transparent window background.
 */
public abstract class CustomBaseDialog extends Dialog {
    public CustomBaseDialog(Context context) {
        super(context);
    }

    /**
     * Subclasses call this after setContentView; the transparent background lets their own layout
     * drawable show its shape.
     */
    protected void changePosition(){
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        wmlp.width = Utils.dpToPx(getContext(), 300);
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
    }

}
