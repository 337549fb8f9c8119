package com.it.hophucquan.webbrowser.ui.bottom.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.bottom.bottombar.item.BottomBarItem;
import com.it.hophucquan.webbrowser.ui.bottom.bottombar.item.BottomBarShowMenuItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

/**
 * Phone bottom bar: back, forward, home, tabs (with the tab count) and the menu button. Every tap
 * is passed to the UIController by the item's id.
 */
public class BottomBar extends LinearLayout implements ThemeListener {

    private BottomBarItem mBack, mForward, mHome, mTabs;
    private BottomBarShowMenuItem mMenu;
    private View mDivider;
    private UIController uiController;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the children, so the findViewById calls below
        // can find them.
        inflate(context, R.layout.view_bottom_bar, this);

        mDivider = findViewById(R.id.BottomBarDivider);
        mBack = findViewById(R.id.BottomBarBack);
        mForward = findViewById(R.id.BottomBarForward);
        mHome = findViewById(R.id.BottomBarHome);
        mTabs = findViewById(R.id.BottomBarTabs);
        mMenu = findViewById(R.id.BottomBarMenu);

        mBack.setImage(R.drawable.icon_back);
        mForward.setImage(R.drawable.icon_forward);
        mHome.setImage(R.drawable.icon_home);
        // The tabs item shows the count instead of an icon.
        mTabs.setTabsCountHolder();

        ItemClickListener itemClickListener = new ItemClickListener();
        mBack.setOnClickListener(itemClickListener);
        mForward.setOnClickListener(itemClickListener);
        mHome.setOnClickListener(itemClickListener);
        mTabs.setOnClickListener(itemClickListener);
        mMenu.setOnClickListener(itemClickListener);

        // The registration is weak, so it does not keep the bar alive. It also does not notify, so
        // the current theme is applied right here.
        ThemeController.getInstance().register(this);
        changeTheme();
    }

    /**
     * Must be set before any tap; ItemClickListener uses it without a null check.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * While the bottom menu is open only the menu button stays, showing the arrow that closes it.
     */
    public void hideItemsForMenu() {
        mBack.hide();
        mForward.hide();
        mHome.hide();
        mTabs.hide();
        mMenu.setHideMenuIcon();
    }

    /**
     * Undoes hideItemsForMenu and gives the menu button its normal icon back.
     */
    public void showItemsForMenu() {
        mBack.show();
        mForward.show();
        mHome.show();
        mTabs.show();
        mMenu.setShowMenuIcon();
    }

    /**
     * A tab loading in the background leaves the buttons to the tab on screen.
     */
    public void update(Tab tab) {
        if (tab.isBackgroundTab()) {
            return;
        }
        if (tab.canTabGoBack()) {
            mBack.enable();
        } else {
            mBack.disable();
        }
        if (tab.canTabGoForward()) {
            mForward.enable();
        } else {
            mForward.disable();
        }
    }

    public void setTabsCount(int count) {
        mTabs.setTabsCount(count);
    }

    /**
     * A short pulse of the tabs button, for a tab opened in the background.
     */
    public void animateTabsCount() {
        // Scales to 130% around the centre. 150 ms out plus one reversed repeat makes 300 ms in
        // all, ending at normal size.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        mTabs.startAnimation(pulse);
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();
        // Same background as the bottom menu, which opens right above the bar.
        setBackgroundColor(t.bottomMenuItemBackgroundColor);
        mDivider.setBackgroundColor(t.bottomBarDividerColor);
    }

    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The view ids from view_bottom_bar (BottomBarBack and the others) are the events, so
            // renaming one there must be matched in UIController.
            uiController.onBottomBarEvent(v.getId());
        }
    }
}
