/*
 * An image button that shows a reload icon or a pause icon, chosen from a two-value state. update
 * derives that state from a tab, and setState stores it and redraws through reset.
 */
package com.it.hophucquan.webbrowser.ui.top.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

public class ReloadOrStopButton extends ImageView {
    /**
     * Starts as CANCEL, so the reset call in the constructor shows the pause icon.
     */
    private State curState = State.CANCEL;

    public ReloadOrStopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public void reset() {
        // Only RELOAD picks the reload icon; CANCEL, or a null state set from outside, shows
        // pause.
        if (curState == State.RELOAD) {
            setImageResource(R.drawable.icon_reload);
        } else {
            setImageResource(R.drawable.icon_pause);
        }
    }

    public void setState(State state) {
        curState = state;
        reset();
    }

    public void update(Tab tab) {
        // Background tabs leave the icon unchanged. For a foreground tab, the home page or a
        // finished load gives RELOAD, and a load in progress gives CANCEL.
        if (!tab.isBackgroundTab()) {
            if (tab.isHome()) {
                setState(State.RELOAD);
            } else if (tab.isLoading()) {
                setState(State.CANCEL);
            } else {
                setState(State.RELOAD);
            }
        }
    }

    private void Log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    public State getState() {
        return curState;
    }

    public enum State {
        CANCEL, RELOAD;
    }

}
