/*
 * Shows a grid of menu items and a brand strip as a panel that fades in, passes each item tap to
 * the UIController by view id, and asks the controller to close it when either empty-space
 * interceptor is tapped. Whether it is open is tracked in isShowing, which show, hide and
 * onBackPressed keep in step with the view's visibility. Theme changes and setUiController both
 * refresh the night mode, ad block and no-picture items. The ad block and no-picture checks do
 * nothing until setUiController has supplied a controller, and tap handling calls the controller
 * directly, so it must be set before the menu takes input.
 */
package com.it.hophucquan.webbrowser.ui.bottom.bottommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;

/**
 * Receives empty-space clicks from the top and bottom interceptors and theme events from
 * ThemeController.
 */
public class BottomMenu extends LinearLayout implements TouchInterceptor.EmptySpaceClickListener, ThemeListener {

    /**
     * Catches clicks on the empty space - Top
     */
    @BindView(R.id.BottomTopInterceptor)
    public BottomTouchInterceptor mTopInterceptor;
    /**
     * Catches clicks on the empty space - Bottom
     */
    @BindView(R.id.BottomBottomInterceptor)
    public BottomBottomTouchInterceptor mBottomInterceptor;
    /**
     * The menu items
     */
    @BindView(R.id.BottomMenuAdBlock)
    BottomMenuItem mBottomMenuAdBlock;
    @BindView(R.id.BottomMenuBookmarks)
    BottomMenuItem mBottomMenuBookmarks;
    @BindView(R.id.BottomMenuBrandNameLayout)
    LinearLayout mBottomMenuBrandNameLayout;
    @BindView(R.id.BottomMenuBrandNameLogo)
    ImageView mBottomMenuBrandNameLogo;
    @BindView(R.id.BottomMenuBrandNameTextView)
    CustomTextView mBottomMenuBrandNameTextView;
    @BindView(R.id.BottomMenuCleanBoost)
    public BottomMenuItem mBottomMenuCleanBoost;
    @BindView(R.id.BottomMenuDownloads)
    BottomMenuItem mBottomMenuDownloads;
    @BindView(R.id.BottomMenuExit)
    BottomMenuItem mBottomMenuExit;
    @BindView(R.id.BottomMenuFindInpage)
    BottomMenuItem mBottomMenuFindInpage;
    @BindView(R.id.BottomMenuHistory)
    BottomMenuItem mBottomMenuHistory;
    @BindView(R.id.BottomMenuNight)
    BottomMenuItem mBottomMenuNight;
    @BindView(R.id.BottomMenuNoPicture)
    BottomMenuItem mBottomMenuNoPicture;
    @BindView(R.id.BottomMenuSavedPages)
    BottomMenuItem mBottomMenuSavedPages;
    @BindView(R.id.BottomMenuSettings)
    BottomMenuItem mBottomMenuSettings;
    @BindView(R.id.BottomMenuUIOption)
    BottomMenuItem mBottomMenuUIOption;
    //Reference to the Controller
    private UIController uiController;
    public BottomMenu(Context context) {
        super(context);
        init(context);
    }
    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Set up the view and bind events
     */
    private void init(Context context) {

        //set up the view
        View view = inflate(context, R.layout.view_bottom_menu, this);
        // Binding must come before the setData calls below, because the item fields stay null
        // until ButterKnife fills them from the inflated layout; the @OnClick wiring of
        // onGridItemClick also comes from this call.
        ButterKnife.bind(this, view);

        // Only nine items get fixed icons and labels here; the night, no-picture and ad block
        // items depend on state and are set by updateNightModeIcon and the two check methods.
        mBottomMenuCleanBoost.setData(R.drawable.icon_clean_boost_2, R.string.bottom_menu_boost);
        mBottomMenuUIOption.setData(R.drawable.icon_full_screen, R.string.bottom_menu_ui_option);
        mBottomMenuHistory.setData(R.drawable.icon_history, R.string.bottom_menu_history);
        mBottomMenuExit.setData(R.drawable.icon_shutdown, R.string.bottom_menu_exit);
        mBottomMenuDownloads.setData(R.drawable.icon_downloads, R.string.bottom_menu_downloads);
        mBottomMenuFindInpage.setData(R.drawable.icon_find, R.string.bottom_menu_find_in_page);
        mBottomMenuBookmarks.setData(R.drawable.icon_bookmark, R.string.bottom_menu_bookmarks);
        mBottomMenuSavedPages.setData(R.drawable.icon_saved_pages, R.string.bottom_menu_saved_pages);
        mBottomMenuSettings.setData(R.drawable.icon_settings, R.string.bottom_menu_settings);

        //tell the Top and Bottom interceptors to listen for our events
        mTopInterceptor.setEmptySpaceClickListener(this);
        // Both interceptors report to onEmptySpaceClicked, which handles them the same and ignores
        // the id passed in.
        mBottomInterceptor.setEmptySpaceClickListener(this);

        //register for theme events
        ThemeController.getInstance().register(this);
        // No controller is set yet at this point, so the ad block and no-picture checks run inside
        // changeTheme skip their work; those two items are left unchanged until setUiController
        // runs.
        changeTheme();
    }
    /**
     * Check what MenuItem was clicked and pass it's id to the {@link UIController}
     * Catches onGridItemClicks
     *
     * @param item the MenuItem clicked
     */
    @OnClick({R.id.BottomMenuCleanBoost, R.id.BottomMenuBookmarks, R.id.BottomMenuNoPicture, R.id.BottomMenuAdBlock,
            R.id.BottomMenuUIOption, R.id.BottomMenuDownloads, R.id.BottomMenuFindInpage, R.id.BottomMenuSavedPages,
            R.id.BottomMenuHistory, R.id.BottomMenuNight, R.id.BottomMenuSettings, R.id.BottomMenuExit})
    public void onGridItemClick(BottomMenuItem item) {
        // The clicked view's id is passed through as is, so the controller receives one of the
        // R.id.BottomMenu ids listed in the annotation.
        uiController.onBottomMenuEvent(item.getId());
    }

    /**
     * Show Bottom Menu
     */
    public void show() {
        // A call while already showing does nothing, so the fade is not restarted.
        if (!isShowing) {

            // Each item's background goes back to its theme's normal colour, so any hold colour
            // left on an item does not reappear when the menu opens.
            mBottomMenuCleanBoost.resetBgColor();
            mBottomMenuNoPicture.resetBgColor();
            mBottomMenuUIOption.resetBgColor();
            mBottomMenuHistory.resetBgColor();
            mBottomMenuExit.resetBgColor();
            mBottomMenuDownloads.resetBgColor();
            mBottomMenuFindInpage.resetBgColor();
            mBottomMenuNight.resetBgColor();
            mBottomMenuBookmarks.resetBgColor();
            mBottomMenuSavedPages.resetBgColor();
            mBottomMenuAdBlock.resetBgColor();
            mBottomMenuSettings.resetBgColor();

            // Alpha is set to 0 before the view becomes visible, so it never draws at full opacity
            // ahead of the 100 ms fade to 1.
            this.setAlpha(0);
            this.setVisibility(View.VISIBLE);
            this.animate().alpha(1f).setDuration(100).start();
            // The flag is set at once rather than when the fade ends, so a hide or back press
            // during the fade still closes the menu.
            isShowing = true;
        }
    }

    /**
     * Hide Bottom Menu
     */
    public void hide() {
        if (isShowing) {
            isShowing = false;
            // Hiding is immediate with GONE, with no fade, so the menu also stops taking layout
            // space.
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Handle what happens if Back is pressed
     *
     * @return true if the menu was showing and has been closed
     */
    public boolean onBackPressed() {
        // Returns whether the back press was used up: true only when an open menu was closed here.
        if (!isShowing) {
            return false;
        } else {
            hide();
            return true;
        }
    }

    /**
     * Starts false so the first show runs; show, hide, onBackPressed and isShowing all read or
     * write it.
     */
    private boolean isShowing = false;

    /**
     * Check if the Menu is Shown
     *
     * @return true if the menu is showing
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Instead of hiding itself, the menu sends the same event as the bottom bar's menu button, so
     * whatever the controller does for that button also runs here.
     */
    @Override
    public void onEmptySpaceClicked(int id) {
        //when either of the Interceptors is clicked then just close the menu
        uiController.onBottomBarEvent(R.id.BottomBarMenu);
    }

    /**
     * A tab update only refreshes the ad block item; the night and no-picture items are left as
     * they are.
     */
    public void update(Tab tab) {
        checkAdBlockMenuItem();
    }

    /**
     * In night mode the item gets the day icon and label, otherwise the night ones.
     */
    public void updateNightModeIcon() {
        if (ThemeController.getInstance().isNightMode()) {
            mBottomMenuNight.setData(R.drawable.icon_day, R.string.bottom_menu_day_mode);
        } else {
            mBottomMenuNight.setData(R.drawable.icon_night, R.string.bottom_menu_night_mode);
        }
    }

    /**
     * Both checks read settings through the controller's getCpm, so running them here brings the
     * two items up to date once a controller exists.
     */
    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        checkAdBlockMenuItem();
        checkNoImageMenuItem();
    }

    /**
     * On Theme Change
     */
    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        ThemeModel t = ThemeController.getInstance().getCurrentTheme();

        updateNightModeIcon();
        checkNoImageMenuItem();
        checkAdBlockMenuItem();

        // The brand strip takes the item background colour and the item image colour for its text,
        // so it matches the menu items under the same theme.
        mBottomMenuBrandNameLayout.setBackgroundColor(t.bottomMenuItemBackgroundColor);
        mBottomMenuBrandNameTextView.setTextColor(t.bottomMenuItemImageNormalColor);
    }

    /**
     * The colour filter is cleared in both states, so the ad block icon shows its own drawable
     * colours instead of the theme tint that BottomMenuItem.changeTheme applies.
     */
    public void checkAdBlockMenuItem() {
        if (uiController != null) {
            if (uiController.getCpm().isAdBlockEnabled()) {
                mBottomMenuAdBlock.setData(R.drawable.ad_block_on, R.string.bottom_menu_icon_ad_block_active);
            } else {
                mBottomMenuAdBlock.setData(R.drawable.ad_block_off, R.string.bottom_menu_icon_ad_block_passive);
            }
            mBottomMenuAdBlock.clearImageColorFilter();
        }
    }

    /**
     * The icon is the same in both states; only the label and tint change, with the tint cleared
     * while image blocking is on and reapplied while it is off.
     */
    public void checkNoImageMenuItem() {
        if (uiController != null) {
            if (uiController.getCpm().isBlockImage()) {
                mBottomMenuNoPicture.setData(R.drawable.icon_image_block, R.string.bottom_menu_no_picture_active);
                mBottomMenuNoPicture.clearImageColorFilter();
            } else {
                mBottomMenuNoPicture.setData(R.drawable.icon_image_block, R.string.bottom_menu_no_picture_passive);
                mBottomMenuNoPicture.addImageColorFilter();
            }
        }
    }
}
