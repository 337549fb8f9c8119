/*
 * Dark variant of the standard theme. super() first assigns every standard value, and this
 * constructor then overwrites nearly all colors and drawables with dark ones. Fields it leaves
 * alone, such as showDownloadedFilesCategoryItemBackgroundDrawableForStroke and the in-use flag,
 * keep what StandardTheme or ThemeModel gave them.
 */
package com.it.hophucquan.webbrowser.themes;

import android.graphics.Color;

import com.it.hophucquan.webbrowser.R;

public class NightTheme extends StandardTheme {

    /**
     * Holds the same string the constructor assigns to name.
     */
    public static final String NAME = "night";

    public NightTheme() {
        // StandardTheme's constructor has to run first so that every assignment below overrides
        // it. The other theme subclasses get the same call implicitly.
        super();

        this.name = "night";

        this.genericListBackgroundColor = color("#191D21");     //0x191D21
        this.genericListTextColor = color("#6d6d6d");           //0x6d6d6d
        this.genericListWeakTextColor = color("#4E5459");

        this.genericActivityBgColor = color("#191D21");

        this.bottomBarItemNormalColor = color("#6d6d6d");
        this.bottomBarItemHoldColor = Color.WHITE;
        this.bottomBarItemDisableColor = color("#4E5459");
        this.bottomBarDividerColor = color("#000000");

        // Drawable fields take R.drawable resource ids rather than parsed colors.
        this.bottomMenuItemBackgroundDrawable = R.drawable.bottom_menu_item_stroke_night;
        this.bottomMenuItemImageNormalColor = color("#6d6d6d");
        this.bottomMenuItemImageHoldColor = Color.WHITE;
        this.bottomMenuItemBackgroundColor = color("#191D21");
        this.bottomMenuItemHoldBackgroundColor = color("#000000");
        this.bottomMenuListItemTextColor = color("#6d6d6d");

        this.suggestionListBackgroundColor = color("#191D21");
        this.suggestionListTitleColor = Color.GRAY;
        this.suggestionListUrlColor = Color.GRAY;

        this.tabsListBackgroundColor = color("#14181B");
        this.tabsListItemBackgroundColor = color("#14181B");
        this.tabsListItemBrowsingBackgroundColor = color("#1B2023");
        this.tabsListItemTitleBackgroundColor = color("#555b61");
        // The top bar text uses the same muted color as chromeStyleTabsTextColor at the end of the
        // constructor.
        this.topBarTextColor = color("#555b61");

        this.topBarBackgroundColor = color("#0f1114");

        this.urlBarBackgroundDrawable = R.drawable.bg_urlbar_night;
        this.urlBarTextColor = Color.GRAY;
        this.urlBarPlusButtonBackgroundColor = Color.BLACK;
        this.urlBarMenuArrowColor = color("#2b2e33");

        this.dialViewItemBackgroundDrawable = R.drawable.bg_home_view_item_night;
        this.homeViewGenericTextColor = color("#6d6d6d");
        this.dialViewBackgroundColor = color("#191D21");

        this.actionBarColor = color("#191D21");

        this.customButtonBgDrawable = R.drawable.bg_custom_button_night;
        this.customButtonTextColor = Color.LTGRAY;

        this.customDialogBgDrawable = R.drawable.bg_custom_dialog_night;

        // The preference screens use mid greys with black text, lighter than the dark lists above.
        this.prefCategoryBg = color("#727272");
        this.prefCategoryText = color("#000000");
        this.prefBg = color("#939393");
        this.prefTextColor = color("#000000");


        this.chromeStyleTabsTextColor = color("#555b61");

    }
}
