/*
 * A themed category tile: it inflates its own layout, binds an icon, a label, a count label and a
 * wrapper through ButterKnife, and shows an icon, a label and an item count. On construction it
 * registers with the ThemeController singleton, so a theme change arrives through themeChanged,
 * which re-reads the normal and hold colours and applies them. A touch listener swaps the
 * background between those two colours while the tile is pressed. It does not consume the touch,
 * so click handling set elsewhere still runs.
 */
package com.it.hophucquan.webbrowser.ui.fl;

import android.content.Context;
import android.support.annotation.Nullable;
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

public class ShowDownloadedFilesCategoryItemView extends LinearLayout implements
        ThemeListener {

    @BindView(R.id.CountTextView)
    CustomTextView mCountTextView;

    @BindView(R.id.ImageView)
    ImageView mImageView;

    @BindView(R.id.TextView)
    CustomTextView mTextView;

    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;

    /**
     * Both colours are cached from the current theme by changeTheme. They stay 0 until that runs,
     * and init runs it before the touch listener is attached.
     */
    private int normalBgColor;
    private int holdBgColor;

    public ShowDownloadedFilesCategoryItemView(Context context) {
        super(context);
        init(context);
    }

    public ShowDownloadedFilesCategoryItemView(Context context,
                                               @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowDownloadedFilesCategoryItemView(Context context, @Nullable AttributeSet attrs,
                                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding has to come before changeTheme, because changeTheme uses mTextView and mWrapper
     * without null checks and would throw on unbound fields.
     */
    private void init(Context context) {
        ButterKnife.bind(this, inflate(context, R.layout.view_show_downloaded_files_category_item, this));
        ThemeController.getInstance().register(this);
        changeTheme();
        setOnTouchListener(new HoldTouchListener());
    }

    /**
     * Both arguments are resource ids: a drawable for the icon and a string resolved through the
     * context. The null checks skip a child that is not bound.
     */
    public void setData(int resId, int strId) {
        if (null != mImageView)
            mImageView.setImageResource(resId);

        if (null != mTextView)
            mTextView.setText(getContext().getString(strId));
    }

    private void resetColor() {
        if (null != mImageView)
            mImageView.clearColorFilter();
        setBackgroundColor(normalBgColor);
    }

    private void onHoldColor() {
        setBackgroundColor(holdBgColor);
    }

    /**
     * The text is built by concatenation, so 3 gives "3 item" and 0 gives "0 item". The word stays
     * singular. There is no null check, so this must be called after binding.
     */
    public void setItemCount(int size) {
        mCountTextView.setText(size + " item");
    }

    private void Log(String e) {
        android.util.Log.d(getClass().getSimpleName(), e);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        normalBgColor = t.bottomMenuItemBackgroundColor;
        holdBgColor = t.bottomMenuItemHoldBackgroundColor;
        mTextView.setTextColor(t.bottomMenuItemImageNormalColor);
        mWrapper.setBackgroundResource(t.showDownloadedFilesCategoryItemBackgroundDrawableForStroke);
        // Resetting here makes the tile show the new normal colour at once, instead of waiting for
        // the next touch to end. It also clears any colour filter on the icon.
        resetColor();
    }

    /**
     * DOWN sets the hold colour; UP or CANCEL resets it.
     */
    class HoldTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MOVE is not handled, so the hold colour stays while the finger moves until UP
            // or CANCEL arrives.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onHoldColor();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetColor();
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs and the click listener attached to this tile can fire.
            return false;
        }
    }
}
