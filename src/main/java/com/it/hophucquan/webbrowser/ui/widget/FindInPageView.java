/*
 * A bottom bar for searching text in the current tab's web view, with previous, next and cancel
 * controls. show hides the top bar and the tab list before it appears. Cancel and the back key
 * both exit find mode: they hide the bar, show the top bar again, restore the tab list visibility,
 * clear the find mode flag and clear the highlighted matches. Everything beyond the theme needs a
 * UIController passed to setUiController first.
 */
package com.it.hophucquan.webbrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;

public class FindInPageView extends LinearLayout implements ThemeListener {

    @BindView(R.id.FindCancel)
    CustomTextView mFindCancel;
    @BindView(R.id.FindNext)
    CustomTextView mFindNext;
    @BindView(R.id.FindPrevios)
    CustomTextView mFindPrevious;
    @BindView(R.id.Wrapper)
    LinearLayout mWrapper;

    /**
     * Must be set before show, onBackPressed or any button click, since each of them dereferences
     * it.
     */
    private UIController uiController;

    public FindInPageView(Context context) {
        super(context);
        init(context);
    }

    public FindInPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindInPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View v = inflate(context, R.layout.view_find_text, this);
        ButterKnife.bind(this, v);
        ThemeController.getInstance().register(this);
        changeTheme();
        // A click listener, even an empty one, makes the wrapper clickable, so taps on the bar's
        // empty space are consumed here and are not passed to views behind it.
        mWrapper.setOnClickListener(new EmptyClickListener());
    }

    public boolean onBackPressed() {
        // When the bar is not shown, back is left to the caller; otherwise this consumes it and
        // runs the same exit steps as the cancel button.
        if (!isShown()) {
            return false;
        } else {
            hide();
            uiController.topBar.show();
            uiController.setChromeLikeTabListVisibility();
            uiController.setInFindInPageMode(false);
            uiController.getTab().getWebView().clearMatches();
            return true;
        }
    }
    class EmptyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    @OnClick({R.id.FindPrevios, R.id.FindNext, R.id.FindCancel})
    public void onItemClick(CustomTextView t) {
        switch (t.getId()) {
            case R.id.FindPrevios:
                // WebView.findNext(false) moves to the previous match, and findNext(true) moves to
                // the next one.
                uiController.getTab().getWebView().findNext(false);
                break;

            case R.id.FindNext:
                uiController.getTab().getWebView().findNext(true);
                break;

            case R.id.FindCancel:
                // Restores the top bar and the tab list, leaves find mode and removes the match
                // highlighting in the current tab.
                hide();
                uiController.topBar.show();
                uiController.setChromeLikeTabListVisibility();
                uiController.setInFindInPageMode(false);
                uiController.getTab().getWebView().clearMatches();
                break;
        }
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        mWrapper.setBackgroundColor(t.bottomMenuItemBackgroundColor);
        mFindPrevious.setTextColor(t.bottomMenuItemImageNormalColor);
        mFindCancel.setTextColor(t.bottomMenuItemImageNormalColor);
        mFindNext.setTextColor(t.bottomMenuItemImageNormalColor);
    }

    public void hide() {
        // GONE drops the bar from layout, so the space it used is given back to other views.
        setVisibility(GONE);
    }

    public void show() {
        // The top bar and the tab list are hidden first so that the find bar takes their place.
        uiController.topBar.hide();
        uiController.tabsListLikeChrome.hide();
        setVisibility(VISIBLE);
    }
}
