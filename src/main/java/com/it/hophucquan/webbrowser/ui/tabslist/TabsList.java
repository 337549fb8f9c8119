/*
 * Implements the tab switcher panel: it inflates its layout, binds child views through
 * ButterKnife, and follows theme changes through ThemeController. setUiController must run before
 * show() or update(), because both reach the adapters or uiController that it sets. The panel
 * shows either a flat ListView in reverse tab order or an ExpandableListView of grouped tabs, and
 * the group button switches between them. isShowing holds the visible state, so show(), hide(),
 * showOrHide() and onBackPressed() all read and change one flag.
 */
package com.it.hophucquan.webbrowser.ui.tabslist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.tabslist.expble.TabsListExpandableAdapter;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;
import com.it.hophucquan.webbrowser.utils.Utils;

public class TabsList extends LinearLayout implements TouchInterceptor.EmptySpaceClickListener, ThemeListener {
    public UIController uiController;
    /**
     * show() and hide() check this flag, so a repeated show or hide does nothing.
     */
    private boolean isShowing = false;
    private TabsListNormalAdapter mTabsListNormalAdapter;
    private TabsListExpandableAdapter mTabsListExpandableAdapter;
    /**
     * Row cap used by updateListHeight; with 50dp rows, 8 rows give 400dp.
     */
    private int MAX_ITEM_SIZE_FOR_LIST_HEIGHT = 8;
    /**
     * Tells which list is visible; the group button reads it to choose between showing and hiding
     * the grouped list.
     */
    private boolean inGroupMode = false;
    @BindView(R.id.TabsListBackground)
    RelativeLayout mTabsListBackground;
    @BindView(R.id.ListView)
    ListView mListView;
    @BindView(R.id.ExpandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.NewTabButton)
    NewTabButton mNewTabButton;
    @BindView(R.id.NewIncognitoTabButton)
    ImageView mNewIncognitoTabButton;
    @BindView(R.id.TabsListTouchInterceptor)
    public TouchInterceptor mTabsListTouchInterceptor;
    @BindView(R.id.GroupTabsButton)
    ImageView mGroupTabsButton;

    public TabsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The order matters: the layout must be inflated before binding, and changeTheme() needs
     * mTabsListBackground to be bound first.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.view_tabs_list, this);
        ButterKnife.bind(this, view);
        // A tap on empty space around the list calls onEmptySpaceClicked, which closes the panel.
        mTabsListTouchInterceptor.setEmptySpaceClickListener(this);
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    private void Log(String e) {
        android.util.Log.d(getClass().getSimpleName(), e);
    }

    @Override
    public void onEmptySpaceClicked(int id) {
        hide();
    }

    @OnClick(R.id.NewTabButton)
    public void onNewTabButtonClick(NewTabButton button) {
        // The new tab's value from newTab() goes straight to onTabSwitch, so the new tab becomes
        // the current one.
        uiController.onTabSwitch(uiController.newTab());
        hideWithDelay();
    }

    @OnClick(R.id.NewIncognitoTabButton)
    public void onNewIncognitoTabButtonClick(ImageView button) {
        uiController.onTabSwitch(uiController.newIncognitoTab());
        hideWithDelay();
    }

    @OnClick(R.id.GroupTabsButton)
    public void onShowGroupedTabsButtonClick(ImageView button) {
        // A second press returns to the flat list and sets the closed-folder icon again.
        if (inGroupMode)
            hideExpandList();
        else {
            // Show grouped tabs
            inGroupMode = true;
            mListView.setVisibility(GONE);
            mExpandableListView.setVisibility(VISIBLE);
            mGroupTabsButton.setImageResource(R.drawable.icon_folder_open);
        }
    }

    private void hideWithDelay() {
        // The Handler uses the calling thread's looper; hide() still checks isShowing when it
        // runs, so an earlier close makes it do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 300);
    }

    private void hideExpandList() {
        mListView.setVisibility(VISIBLE);
        mExpandableListView.setVisibility(GONE);
        inGroupMode = false;
        mGroupTabsButton.setImageResource(R.drawable.icon_folder);
    }

    /**
     * The adapters are null until setUiController runs, but updateListHeight reads uiController
     * without a check.
     */
    public void update() {
        if (mTabsListNormalAdapter != null)
            mTabsListNormalAdapter.notifyDataSetChanged();
        if (mTabsListExpandableAdapter != null)
            mTabsListExpandableAdapter.update();
        updateListHeight();
    }

    /**
     * Only the flat ListView is resized. With 10 tabs, 10 > 8 gives 400dp converted to pixels;
     * with 5 tabs the list wraps its content.
     */
    private void updateListHeight() {
        int size = uiController.tabsController.getTabsCount();
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Each row is 50dp tall; cap the list height at MAX_ITEM_SIZE_FOR_LIST_HEIGHT rows
        if (size > MAX_ITEM_SIZE_FOR_LIST_HEIGHT)
            params.height = Utils.dpToPx(getContext(), MAX_ITEM_SIZE_FOR_LIST_HEIGHT * 50);
        else
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mListView.setLayoutParams(params);
        mListView.requestLayout();
    }

    public void showOrHide() {
        if (isShowing)
            hide();
        else
            show();
    }

    public void show() {
        if (!isShowing) {
            // Refreshes the rows before showing so that titles and the browsing highlight are
            // current; this fails with a null pointer if setUiController has not run.
            mTabsListNormalAdapter.notifyDataSetChanged();
            setVisibility(View.VISIBLE);
            // Starts fully transparent and fades to opaque over 100 ms.
            setAlpha(0);
            animate().alpha(1).setDuration(100).start();
            isShowing = true;
        }
    }

    public void hide() {
        if (isShowing) {
            // INVISIBLE keeps the panel's layout space, where GONE would give it up.
            setVisibility(INVISIBLE);
            isShowing = false;
        }
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        mTabsListNormalAdapter = new TabsListNormalAdapter(uiController);
        // Reversed order puts the last tab in the controller's list at position 0.
        mTabsListNormalAdapter.reverseList();
        mTabsListExpandableAdapter = new TabsListExpandableAdapter(uiController);
        mListView.setAdapter(mTabsListNormalAdapter);
        mExpandableListView.setAdapter(mTabsListExpandableAdapter);
    }

    /**
     * Returns true only when the press closed the panel, so the caller knows it was used.
     */
    public boolean onBackPressed() {
        if (!isShowing)
            return false;
        hide();
        return true;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        // Reads the current theme on every call, so themeChanged() and init() share this path.
        mTabsListBackground.setBackgroundColor(ThemeController.getInstance().getCurrentTheme().tabsListBackgroundColor);
    }
}
