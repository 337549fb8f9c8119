package com.it.hophucquan.webbrowser.ui.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;

/**
 * Small button left on screen in full-screen mode, where the top and bottom bars are hidden. A
 * tap brings the bars back until the next touch on the page, which hides them again and shows this
 * button (UIController.helperPending, read by WebViewTouchListener).
 */
public class BottomBarFullScreenHelperView extends ImageView {

    private UIController uiController;

    public BottomBarFullScreenHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setImageResource(R.drawable.icon_full_screen);
        setOnClickListener(new HelperClickListener());
    }

    /**
     * Must be set before the first tap; the click handler uses it without a null check.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, not INVISIBLE, so the button takes no layout space while hidden.
        setVisibility(View.GONE);
    }

    private class HelperClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The bars come back first, then the flag lets the next page touch hide them again.
            uiController.showBottomPartAndHideHelper();
            uiController.helperPending = true;
        }
    }
}
