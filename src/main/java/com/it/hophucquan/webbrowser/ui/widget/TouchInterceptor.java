package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent view laid over empty space around a panel. It swallows every touch and reports the
 * first one of a gesture, with its own id, so the owner can close the panel.
 */
public class TouchInterceptor extends View {

    private EmptySpaceClickListener emptySpaceClickListener;

    public interface EmptySpaceClickListener {
        void onEmptySpaceClicked(int id);
    }

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before the view is shown, because onTouchEvent calls it without a null check.
     */
    public void setEmptySpaceClickListener(EmptySpaceClickListener emptySpaceClickListener) {
        this.emptySpaceClickListener = emptySpaceClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reported on ACTION_DOWN only, so a tap reaches the owner once even though its handler
        // may toggle the panel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            emptySpaceClickListener.onEmptySpaceClicked(getId());
        }
        // Returning true for every action takes the whole gesture, so views underneath get no
        // touches while this one is shown.
        return true;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also removes it from layout, not only from touch handling.
        setVisibility(View.GONE);
    }
}
