/*
 * Provides the popup menu of page actions opened from the url bar. init labels each item and sends
 * taps on empty space from both touch interceptors to UIController, which toggles the menu. A
 * tapped item passes its view id to UIController.onUrlBarMenuItemEvent, and the menu then hides.
 * update(Tab) sets the desktop/mobile and bookmark items to match the current tab. show resets the
 * item colors and then fades the menu in.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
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
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.widget.TouchInterceptor;
import com.it.hophucquan.webbrowser.utils.Utils;

public class UrlBarMenu extends LinearLayout implements TouchInterceptor.EmptySpaceClickListener, ThemeListener{

    @BindView(R.id.ArrowView)
    ImageView mArrowView;
    @BindView(R.id.TouchInterceptor)
    TouchInterceptor mTouchInterceptor;
    @BindView(R.id.TouchInterceptor2)
    TouchInterceptor mTouchInterceptor2;
    @BindView(R.id.UrlBarMenuAddToLauncher)
    UrlBarMenuListItem mUrlBarMenuAddToLauncher;
    @BindView(R.id.UrlBarMenuSaveForOffline)
    UrlBarMenuListItem mUrlBarMenuSaveForOffline;
    @BindView(R.id.UrlBarMenuBookmark)
    UrlBarMenuListItem mUrlBarMenuBookmark;
    @BindView(R.id.UrlBarMenuNewTabOptions)
    UrlBarMenuListItem mUrlBarMenuNewTabOptions;
    @BindView(R.id.UrlBarMenuBlockThisPage)
    UrlBarMenuListItem mUrlBarMenuBlockThisPage;
    @BindView(R.id.UrlBarMenuShare)
    UrlBarMenuListItem mUrlBarMenuShare;
    @BindView(R.id.UrlBarMenuDesktopMode)
    UrlBarMenuListItem mUrlBarDesktopMode;
    @BindView(R.id.UrlBarMenuTranslate)
    UrlBarMenuListItem mUrlBarMenuTranslate;

    private UIController uiController;

    public UrlBarMenu(Context context) {
        super(context);
        init(context);
    }

    public UrlBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrlBarMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The desktop mode item gets no label here; update sets it.
     */
    private void init(Context context) {
        View rootView = inflate(context, R.layout.view_url_bar_menu, this);
        ButterKnife.bind(this, rootView);
        mUrlBarMenuAddToLauncher.setText(context.getString(R.string.url_bar_menu_add_to_launcher))
                .setImage(R.drawable.icon_device);
        mUrlBarMenuSaveForOffline.setText(context.getString(R.string.url_bar_menu_save_for_offline))
                .setImage(R.drawable.icon_downloads);
        mUrlBarMenuBookmark.setText(context.getString(R.string.url_bar_menu_bookmark))
                .setImage(R.drawable.icon_add_bookmark);
        mUrlBarMenuNewTabOptions.setText(context.getString(R.string.url_bar_menu_new_tab_options))
                .setImage(R.drawable.icon_settings);
        mUrlBarMenuBlockThisPage.setText(context.getString(R.string.url_bar_menu_block_this_page))
                .setImage(R.drawable.icon_image_block);
        mUrlBarMenuShare.setText(context.getString(R.string.action_share))
                .setImage(R.drawable.icon_share);
        mUrlBarMenuTranslate.setText(context.getString(R.string.url_bar_menu_translate))
                .setImage(R.drawable.icon_about);
        mTouchInterceptor.setEmptySpaceClickListener(this);
        mTouchInterceptor2.setEmptySpaceClickListener(this);

        ThemeController.getInstance().register(this);
        changeTheme();
    }

    /**
     * One handler serves all eight items, and the view id tells UIController which action was
     * chosen. The menu hides after the event is sent. setUiController must have been called first.
     */
    @OnClick({R.id.UrlBarMenuAddToLauncher, R.id.UrlBarMenuBlockThisPage, R.id.UrlBarMenuBookmark,
            R.id.UrlBarMenuNewTabOptions, R.id.UrlBarMenuSaveForOffline, R.id.UrlBarMenuShare,
            R.id.UrlBarMenuDesktopMode, R.id.UrlBarMenuTranslate })
    public void onItemClick(View view) {
        uiController.onUrlBarMenuItemEvent(view.getId());
        hide();
    }

    /**
     * isShown is false while the menu or any ancestor is hidden, so calling this while the menu is
     * visible does nothing. Alpha is set to 0 before the view becomes visible so the 100 ms fade
     * starts transparent instead of flashing at full opacity.
     */
    public void show() {
        if (!isShown()) {
            mUrlBarMenuAddToLauncher.resetColor();
            mUrlBarMenuSaveForOffline.resetColor();
            mUrlBarMenuBookmark.resetColor();
            mUrlBarMenuNewTabOptions.resetColor();
            mUrlBarMenuBlockThisPage.resetColor();
            mUrlBarMenuShare.resetColor();
            mUrlBarDesktopMode.resetColor();
            mUrlBarMenuTranslate.resetColor();
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1.0f).setDuration(100).start();
        }
    }

    /**
     * Hides at once, with no fade-out.
     */
    public void hide() {
        if (isShown()) {
            setVisibility(GONE);
        }
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * Returns true when Back was consumed by hiding a visible menu, false so the caller handles
     * Back otherwise.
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
     * A null tab gets the desktop label and leaves the bookmark item unchanged. On either branch
     * of the tablet-landscape check, a tab in desktop mode offers mobile mode with a phone icon,
     * and any other tab offers desktop mode with a desktop icon.
     */
    public void update(Tab tab) {
        if (tab == null) {
            mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_desktop_mode))
                    .setImage(R.drawable.icon_desktop);
        } else {
            if (Utils.isRealTablet(getContext()) && Utils.isLandscape(getContext())) {
                if (tab.isDesktopMode()) {
                    mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_mobile_mode))
                            .setImage(R.drawable.icon_phone);
                } else {
                    mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_desktop_mode))
                            .setImage(R.drawable.icon_desktop);
                }
            } else {
                if (tab.isDesktopMode()) {
                    mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_mobile_mode))
                            .setImage(R.drawable.icon_phone);
                } else {
                    mUrlBarDesktopMode.setText(uiController.getString(R.string.url_bar_menu_desktop_mode))
                            .setImage(R.drawable.icon_desktop);
                }
            }

            // Only a real page can show the remove label. An empty url or about:home always shows
            // the add label, even if isBookmarked is true. Example: a bookmarked https page shows
            // the added-bookmark icon with the remove bookmark text.
            if (!TextUtils.isEmpty(tab.getUrlToLoad()) && !"about:home".equals(tab.getUrlToLoad())) {
                if (tab.isBookmarked()) {
                    mUrlBarMenuBookmark.setImage(R.drawable.icon_added_bookmark)
                            .setText(uiController.getString(R.string.url_bar_menu_remove_bookmark));
                } else {
                    mUrlBarMenuBookmark.setImage(R.drawable.icon_add_bookmark)
                            .setText(uiController.getString(R.string.url_bar_menu_bookmark));
                }
            } else {
                mUrlBarMenuBookmark.setImage(R.drawable.icon_add_bookmark)
                        .setText(uiController.getString(R.string.url_bar_menu_bookmark));
            }
        }
    }

    /**
     * The interceptor id is ignored, so a tap on either empty area asks UIController to toggle the
     * menu.
     */
    @Override
    public void onEmptySpaceClicked(int id) {
        uiController.showOrHideUrlBarMenu();
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Only the arrow is tinted from the theme here.
     */
    @Override
    public void changeTheme() {
        mArrowView.setColorFilter(ThemeController.getInstance().getCurrentTheme().urlBarMenuArrowColor,
                PorterDuff.Mode.SRC_ATOP);
    }
}
