/*
 * Touch listener on a tab's web view that shows or hides the top and bottom bars. The choice comes
 * from the vertical drag distance between finger down and finger up. On lift it also clears a
 * pending helper. Every event is passed on to the tab's gesture detector.
 */
package com.it.hophucquan.webbrowser.ui.tab;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.it.hophucquan.webbrowser.utils.Utils;

public class WebViewTouchListener implements View.OnTouchListener {
    private static final long MAX_CLICK_DURATION = 100;
    private long m_DownTime;
    private boolean dragging = false;
    private int SCROLL_UP_THRESHOLD;
    private Tab tab;

    public WebViewTouchListener(Tab tab) {
        this.tab = tab;
    }

    float mLocation;
    float mY;
    int mAction;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View webView, MotionEvent event) {
        // The threshold is 10 dp converted to pixels, recomputed on each event from the view's
        // context.
        SCROLL_UP_THRESHOLD = Utils.dpToPx(webView.getContext(), 10);
        if (!webView.hasFocus()) webView.requestFocus();
        mAction = event.getAction();
        mY = event.getY();
        switch (mAction) {
            case MotionEvent.ACTION_DOWN:
                m_DownTime = event.getEventTime();
                dragging = false;
                mLocation = mY;
                break;
            case MotionEvent.ACTION_UP:
                if (tab.getUiController().helperPending) {
                    tab.getUiController().hideBottomAndTopBarAndShowHelper();
                    tab.getUiController().helperPending = false;
                }
                // A positive distance means the finger moved down. Bars show only if the page is
                // also within the threshold of its top; an upward drag past the threshold hides
                // them.
                float distance = mY - mLocation;
                if (distance > SCROLL_UP_THRESHOLD && webView.getScrollY() < SCROLL_UP_THRESHOLD) {
                    tab.getUiController().showTopAndBottom();
                } else if (distance < -SCROLL_UP_THRESHOLD) {
                    tab.getUiController().hideTopAndBottom();
                }
                mLocation = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                break;
        }
        tab.mGestureDetector.onTouchEvent(event);
        // Returning false leaves the event to the web view for scrolling and clicks.
        return false;
    }
}
