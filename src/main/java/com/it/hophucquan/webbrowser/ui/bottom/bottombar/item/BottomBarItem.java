package com.it.hophucquan.webbrowser.ui.bottom.bottombar.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;

/**
 * Bottom bar button whose icon, and optionally its tab count text, is tinted by the current theme.
 * Colors start as white and are replaced by changeTheme() during construction.
 */
public class BottomBarItem extends LinearLayout implements ThemeListener {

    protected int normalColor = Color.WHITE, holdColor = Color.WHITE, disableColor = Color.WHITE;
    @BindView(R.id.ImageView)
    ImageView mImageView;
    @BindView(R.id.TabsCountTextView)
    TextView mTabsCountTextView;
    /**
     * When false, the tab count text keeps its own color and only the icon follows normal, hold
     * and disable colors.
     */
    private boolean tabsCountHolder;

    public BottomBarItem(Context context) {
        super(context);
        init(context);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Set it up
     *
     * @param context the context used to inflate the layout
     */
    private void init(Context context) {
        //set up the view
        ButterKnife.bind(this, inflate(context, R.layout.view_bottom_bar_item, this));

        //register for theme events
        ThemeController.getInstance().register(this);
        // Applies theme colors immediately, so the item is tinted correctly before any theme event
        // arrives.
        changeTheme();

        /**
         * Touch events
         * When the item is pressed call onHoldColor()
         * When the finger is released call resetColor()
         */
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up change the tint; a cancelled gesture leaves the hold color in
                // place until the next up or a reset.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onHoldColor();
                        break;

                    case MotionEvent.ACTION_UP:
                        resetColor();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click handling still
                // runs after the tint change.
                return false;
            }
        });
    }

    /**
     * Change the image of the BottomBarItem
     *
     * @param id the resId of the image
     */
    public void setImage(int id) {
        if (mImageView != null) {
            mImageView.setImageResource(id);
        }
    }

    /**
     * Set the {@link #normalColor} to all elements: mImageView and mTabsCountTextView
     */
    private void resetColor() {
        if (mImageView != null) {
            mImageView.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }
        // The count text is only recolored once setTabsCountHolder() has been called.
        if (tabsCountHolder && mTabsCountTextView != null) {
            mTabsCountTextView.setTextColor(normalColor);
        }
    }

    /**
     * Set the {@link #holdColor} to all elements: mImageView and mTabsCountTextView
     */
    private void onHoldColor() {
        if (mImageView != null) {
            mImageView.setColorFilter(holdColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (tabsCountHolder && mTabsCountTextView != null) {
            mTabsCountTextView.setTextColor(holdColor);
        }
    }

    private void Log(String e) {
        android.util.Log.d(getClass().getSimpleName(), e);
    }

    /**
     * Set the number on the mTabsCount
     *
     * @param c the number
     */
    public void setTabsCount(int c) {
        // Showing the count also makes the text visible; nothing here hides it again.
        if (mTabsCountTextView != null) {
            mTabsCountTextView.setVisibility(View.VISIBLE);
            mTabsCountTextView.setText(String.valueOf(c));
        }
    }

    /**
     * Let mTabsCount follow the item colors
     */
    public void setTabsCountHolder() {
        tabsCountHolder = true;
        // Applies the normal color to the count text at once instead of waiting for the next touch
        // or theme change.
        resetColor();
    }

    /**
     * Enable the BottomBarItem
     */
    public void enable() {
        // Restores the normal tint before re-enabling, undoing the disable color set by disable().
        resetColor();
        setEnabled(true);
    }

    /**
     * Disable the BottomBarItem
     */
    public void disable() {
        if (mImageView != null) {
            mImageView.setColorFilter(disableColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (tabsCountHolder && mTabsCountTextView != null) {
            mTabsCountTextView.setTextColor(disableColor);
        }

        setEnabled(false);
    }

    /**
     * Hide the BottomBarItem
     */
    public void hide() {
        // INVISIBLE keeps the item's space in the layout, so neighbouring items do not shift.
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the BottomBarItem
     */
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        normalColor = t.bottomBarItemNormalColor;
        holdColor = t.bottomBarItemHoldColor;
        disableColor = t.bottomBarItemDisableColor;

        // A theme change always returns the item to the normal tint, even if it was disabled or
        // held.
        resetColor();
    }
}
