/*
 * A themed header bar with a back icon and a back label. init inflates the layout, binds the child
 * views, registers for theme changes and paints the current theme. A tap on either the icon or the
 * label reaches the BackClickListener, if one is set. Each theme change repaints the wrapper
 * background, the label colour and the icon tint from the current theme model.
 */
package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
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
import com.it.hophucquan.webbrowser.themes.ThemeModel;

public class BackHeaderView extends LinearLayout implements ThemeListener {

    /**
     * The three fields are filled by ButterKnife.bind in init and stay null until it runs.
     */
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;
    @BindView(R.id.ImageView)
    ImageView imageView;
    @BindView(R.id.TextView)
    CustomTextView textView;

    public interface BackClickListener {
        void onBackClick();
    }
    /**
     * Optional receiver of back taps; while it is null, taps do nothing.
     */
    private BackClickListener backClickListener;

    public BackHeaderView(Context context) {
        super(context);
        init(context);
    }

    public BackHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated into this view before bind, because bind looks the ids up in
        // the inflated tree.
        View v = inflate(context, R.layout.view_back_header, this);
        ButterKnife.bind(this, v);
        ThemeController.getInstance().register(this);
        // Runs only after bind, since changeTheme uses the bound fields; this paints the theme
        // that is current at creation time.
        changeTheme();
        textView.setText(context.getString(R.string.action_back));
    }

    @OnClick({R.id.ImageView, R.id.TextView})
    public void _onBackClick(View v) {
        if (backClickListener != null) {
            backClickListener.onBackClick();
        }
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        mWrapper.setBackgroundColor(t.topBarBackgroundColor);
        textView.setTextColor(t.topBarTextColor);
        // SRC_ATOP tints the icon's opaque pixels with the text colour, so the icon matches the
        // label.
        imageView.setColorFilter(t.topBarTextColor, PorterDuff.Mode.SRC_ATOP);
    }
}
