/*
 * Builds one themed row of the URL bar menu, an icon plus a label inflated from a layout, whose
 * background changes while a finger is down on it. Every constructor runs init, which inflates and
 * binds the child views, registers the row with the shared ThemeController and applies the current
 * theme before any touch can arrive. The touch listener and the theme callbacks share holdBgColor
 * and normalBgColor: changeTheme refreshes them, and touches switch between them.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class UrlBarMenuListItem extends LinearLayout implements ThemeListener {

    @BindView(R.id.TextView)
    CustomTextView mTextView;
    @BindView(R.id.ImageView)
    ImageView mImageView;
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;

    /**
     * Row bounds in the parent's coordinates, captured on each ACTION_DOWN and used to tell when a
     * drag leaves the row.
     */
    private Rect rect;
    protected int holdBgColor;
    protected int normalBgColor;

    public UrlBarMenuListItem(Context context) {
        super(context);
        init(context);
    }

    public UrlBarMenuListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrlBarMenuListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View contentView = inflate(context, R.layout.view_url_bar_menu_item, this);
        ButterKnife.bind(this, contentView);
        ThemeController.getInstance().register(this);

        // Reads the bound views, so it must run after ButterKnife.bind; it also gives the row its
        // starting background.
        changeTheme();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onHoldColor();
                        break;
                    case MotionEvent.ACTION_UP:
                        resetColor();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to this view, so adding getLeft and
                        // getTop moves them into the parent space of rect. For a row at top 100
                        // and bottom 148, a move at y 60 maps to 160, which is outside, so the
                        // hold color is dropped.
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            resetColor();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the color change.
                return false;
            }
        });
    }

    /**
     * Returns this so setImage and setText can be chained; the null check skips the call when the
     * views are not bound.
     */
    public UrlBarMenuListItem setImage(int resourceId) {
        if (mImageView != null) {
            mImageView.setImageResource(resourceId);
        }
        return this;
    }

    public UrlBarMenuListItem setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
        return this;
    }

    public void resetColor() {
        setBackgroundColor(normalBgColor);
    }

    private void onHoldColor() {
        rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        setBackgroundColor(holdBgColor);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();

        holdBgColor = theme.bottomMenuItemHoldBackgroundColor;
        normalBgColor = theme.bottomMenuItemBackgroundColor;

        mTextView.setTextColor(theme.bottomMenuListItemTextColor);
        // The icon is tinted with the text color, so both follow one theme value.
        mImageView.setColorFilter(theme.bottomMenuListItemTextColor, PorterDuff.Mode.SRC_ATOP);
        resetColor();
    }
}
