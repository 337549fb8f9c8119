/*
 * A small bubble that shows a message, hides itself after 2500 ms, and can run a one-shot click
 * action. showBubble stores the action, sets the text and calls show, which restarts the hide
 * timer. A tap on the bubble body runs the action and then hides. A tap on the close icon, the
 * timer or the back key only hides. hide clears the stored action, so each action belongs to the
 * single bubble it was shown with.
 */
package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;

public class BubbleDialog extends LinearLayout implements ThemeListener {
    @BindView(R.id.CloseImageView)
    ImageView closeImageView;
    @BindView(R.id.TextView)
    CustomTextView textView;
    @BindView(R.id.Wrapper)
    LinearLayout wrapper;

    public BubbleDialog(Context context) {
        super(context);
        init(context);
    }

    public BubbleDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View v = inflate(context, R.layout.view_bubble, this);
        ButterKnife.bind(this, v);
        ThemeController.getInstance().register(this);
        // The theme is registered and applied like the other widgets, but the text and close icon
        // are painted white in every theme.
        changeTheme();
    }


    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeController.getInstance().getCurrentTheme();
        textView.setTextColor(Color.WHITE);
        closeImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @OnClick(R.id.CloseImageView)
    public void onCloseImageViewClick(View v) {
        hide();
    }

    /**
     * Action for the bubble now on screen; it is set by showBubble and nulled by hide.
     */
    private View.OnClickListener tmpListener;

    @OnClick(R.id.Wrapper)
    public void onWrapperClick(View v) {
        // The action runs before hide clears it, because after hide the field is null.
        if (tmpListener != null) {
            tmpListener.onClick(v);
        }
        hide();
    }

    public void showBubble(String text, View.OnClickListener listener) {
        tmpListener = listener;
        textView.setText(text);
        show();
    }

    /**
     * Created when the view is built, so the hide runnable is posted to that thread's looper.
     */
    private final Handler hideHandler = new Handler();
    private final Runnable hideRunnable = new HideRunnable();

    public void show() {
        setVisibility(VISIBLE);
        // Every show restarts the 2500 ms hide, so an earlier timer cannot hide a bubble shown
        // again shortly after.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 2500);
    }

    /**
     * INVISIBLE keeps the bubble's layout space, so showing and hiding do not shift nearby views.
     */
    public void hide() {
        tmpListener = null;
        setVisibility(INVISIBLE);
    }

    /**
     * Returns true when the back press was used to close a visible bubble, and false so the caller
     * can handle back itself.
     */
    public boolean onBackPressed() {
        if (!isShown()) {
            return false;
        } else {
            hide();
            return true;
        }
    }

    /**
     * Posted by show; on timeout it hides the bubble just as a close tap would.
     */
    class HideRunnable implements Runnable {
        @Override
        public void run() {
            hide();
        }
    }
}
