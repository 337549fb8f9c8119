package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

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

/**
 * Bottom menu grid cell with a themed background that changes while pressed and a tinted icon.
 */
public class BottomMenuItem extends LinearLayout implements ThemeListener {
    @BindView(R.id.ImageView)
    public ImageView mImageView;
    @BindView(R.id.TextView)
    public CustomTextView mTextView;
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;
    private int mResId, normalBgColor, holdBgColor, normalImageColor, holdImageColor;
    // Bounds of the item when it was pressed
    private Rect rect;

    public BottomMenuItem(Context context) {
        super(context);
        init(context);
    }

    public BottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up our view with all it's elements
     *
     * @param context the context used to inflate the layout
     */
    private void init(Context context) {
        // Set up the view
        ButterKnife.bind(this, inflate(context, R.layout.view_bottom_menu_item, this));
        // Register for theme events
        ThemeController.getInstance().register(this);
        changeTheme();

        /**
         * Touch events
         * When the item is pressed call onHoldColor()
         * When the finger is released or moves outside the item call resetColor()
         */
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onHoldColor();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        resetColor();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The touch point is relative to the view, so adding the view's left and
                        // top converts it to parent coordinates to match rect. For example, left
                        // 100 with x 30 gives 130.
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            // User moved outside bounds
                            resetColor();
                        }
                        break;
                }
                // Returning false keeps ButterKnife's click handler working.
                return false;
            }
        });
    }

    /**
     * Set the data for this BottomMenuItem
     *
     * @param id  the resId of the image
     * @param txt the resId of the text
     */
    public void setData(int id, int txt) {
        if (mImageView != null) {
            // mResId is stored only when the image view exists.
            mResId = id;
            mImageView.setImageResource(id);
        }
        if (mTextView != null) {
            mTextView.setText(getContext().getString(txt));
        }
    }

    /**
     * Set  the BottomMenuItem to normal color
     */
    public void resetColor() {
        setBackgroundColor(normalBgColor);
    }

    public void resetBgColor() {
        setBackgroundColor(normalBgColor);
    }

    /**
     * Set the BottomMenuItem to hold color
     */
    private void onHoldColor() {
        // Bounds are taken in parent coordinates at press time, for the move check above.
        rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        setBackgroundColor(holdBgColor);
    }

    private void Log(String e) {
        android.util.Log.d(getClass().getSimpleName(), e);
    }

    /**
     * On Theme Change
     */
    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Change the Theme of the Item
     */
    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        normalBgColor = t.bottomMenuItemBackgroundColor;
        holdBgColor = t.bottomMenuItemHoldBackgroundColor;
        normalImageColor = t.bottomMenuItemImageNormalColor;
        holdImageColor = t.bottomMenuItemImageHoldColor;
        // Text uses the theme's image normal color, so text and icon match.
        mTextView.setTextColor(t.bottomMenuItemImageNormalColor);
        mWrapper.setBackgroundResource(t.bottomMenuItemBackgroundDrawable);
        resetColor();
        // Reapplies the icon tint, which replaces any cleared filter. BottomMenu therefore reruns
        // its checks after the theme changes.
        addImageColorFilter();
    }

    public void clearImageColorFilter() {
        if (mImageView != null) {
            mImageView.clearColorFilter();
        }
    }

    public void addImageColorFilter() {
        if (mImageView != null) {
            mImageView.setColorFilter(normalImageColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
