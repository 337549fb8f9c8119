/*
 * Base light theme. Its constructor assigns the name and every public color and drawable field of
 * ThemeModel. The color and night themes extend it and override only the fields they change. A new
 * ThemeModel field therefore needs a value here, or subclasses that don't set it keep 0.
 */
package com.it.hophucquan.webbrowser.themes;

import android.graphics.Color;

import com.it.hophucquan.webbrowser.R;

public class StandardTheme extends ThemeModel {

    /**
     * Holds the same string the constructor assigns to name.
     */
    public static final String NAME = "standard";

    public StandardTheme() {

        this.name = "standard";

        // color parses a "#RRGGBB" string into a packed ARGB int with full alpha, so "#FFFFFF"
        // gives the same value as Color.WHITE.
        this.genericListBackgroundColor = color("#FFFFFF");
        this.genericListTextColor = color("#777777");
        this.genericListWeakTextColor = color("#bababa");

        this.genericActivityBgColor = Color.WHITE;

        this.bottomBarItemNormalColor = color("#777777");
        this.bottomBarItemHoldColor = Color.BLACK;
        this.bottomBarItemDisableColor = color("#d7d7d7");
        this.bottomBarDividerColor = color("#f5f5f5");

        // Drawable fields hold R.drawable resource ids, not colors.
        this.bottomMenuItemBackgroundDrawable = R.drawable.bottom_menu_item_stroke;
        this.bottomMenuItemImageNormalColor = color("#777777");
        this.bottomMenuItemImageHoldColor = Color.RED;
        this.bottomMenuItemBackgroundColor = Color.WHITE;
        this.bottomMenuItemHoldBackgroundColor = color("#e7e7e7");
        this.bottomMenuListItemTextColor = color("#777777");

        this.suggestionListBackgroundColor = Color.WHITE;
        this.suggestionListTitleColor = Color.BLACK;
        this.suggestionListUrlColor = Color.GRAY;

        this.tabsListBackgroundColor = Color.WHITE;
        this.tabsListItemBackgroundColor = Color.WHITE;
        this.tabsListItemBrowsingBackgroundColor = color("#EFEFEF");
        this.tabsListItemTitleBackgroundColor = color("#848484");
        this.topBarTextColor = Color.WHITE;

        // This is the field most subclass themes override.
        this.topBarBackgroundColor = color("#3F51B5");

        this.urlBarBackgroundDrawable = R.drawable.bg_urlbar;
        this.urlBarTextColor = color("#8c8c8c");
        this.urlBarPlusButtonBackgroundColor = color("#f8f8f9");
        this.urlBarMenuArrowColor = Color.WHITE;

        this.dialViewItemBackgroundDrawable = R.drawable.bg_home_view_item;
        this.homeViewGenericTextColor = Color.BLACK;
        this.dialViewBackgroundColor = Color.WHITE;

        this.actionBarColor = Color.GRAY;

        this.customButtonBgDrawable = R.drawable.bg_custom_button;
        this.customButtonTextColor = Color.GRAY;

        this.customDialogBgDrawable = R.drawable.bg_custom_dialog;

        // No shown subclass sets this field, so the night theme reuses this drawable through
        // super().
        this.showDownloadedFilesCategoryItemBackgroundDrawableForStroke = R.drawable.bg_show_downloaded_files_category_item;

        this.prefCategoryBg = color("#cccccc");
        this.prefCategoryText = color("#797979");
        this.prefBg = color("#ffffff");
        this.prefTextColor = color("#434343");


        this.chromeStyleTabsTextColor = Color.WHITE;

    }

}
