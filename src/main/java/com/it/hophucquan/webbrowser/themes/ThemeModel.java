/*
 * Serializable holder for one theme: a name, an in-use flag, and public int fields that hold
 * either ARGB colors or drawable resource ids. Subclass constructors fill the fields, and the
 * static color helper turns hex strings into those ints.
 */
package com.it.hophucquan.webbrowser.themes;

import android.graphics.Color;

import java.io.Serializable;

public class ThemeModel implements Serializable {

    /**
     * No theme constructor sets this, so it stays false until setUsing is called.
     */
    private boolean isUsing;
    public void setUsing(boolean isUsing)
    {
        this.isUsing = isUsing;
    }
    public boolean isUsing()
    {
        return isUsing;
    }


    public String name;

    public int genericListBackgroundColor;
    public int genericListTextColor;
    public int genericListWeakTextColor;

    public int genericActivityBgColor;

    public int bottomBarItemNormalColor;
    public int bottomBarItemHoldColor;
    public int bottomBarItemDisableColor;
    public int bottomBarDividerColor;

    /**
     * Fields with Drawable in their name hold R.drawable resource ids. The other int fields hold
     * ARGB color ints.
     */
    public int bottomMenuItemBackgroundDrawable;
    public int bottomMenuItemImageNormalColor;
    public int bottomMenuItemImageHoldColor;
    public int bottomMenuItemBackgroundColor;
    public int bottomMenuItemHoldBackgroundColor;
    public int bottomMenuListItemTextColor;

    public int suggestionListBackgroundColor;
    public int suggestionListTitleColor;
    public int suggestionListUrlColor;

    public int tabsListBackgroundColor;
    public int tabsListItemBackgroundColor;
    public int tabsListItemBrowsingBackgroundColor;
    public int tabsListItemTitleBackgroundColor;
    public int topBarTextColor;

    public int topBarBackgroundColor;

    public int urlBarBackgroundDrawable;
    public int urlBarTextColor;
    public int urlBarPlusButtonBackgroundColor;
    public int urlBarMenuArrowColor;

    public int dialViewItemBackgroundDrawable;
    public int homeViewGenericTextColor;
    public int dialViewBackgroundColor;

    public int actionBarColor;

    //Buttons
    public int customButtonBgDrawable;
    public int customButtonTextColor;

    //Dialogs
    public int customDialogBgDrawable;

    //Fragments
    public int showDownloadedFilesCategoryItemBackgroundDrawableForStroke;

    //Prefs
    public int prefCategoryBg;
    public int prefCategoryText;

    public int prefBg;
    public int prefTextColor;

    public int chromeStyleTabsTextColor;


    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on a
     * malformed string, so a bad literal fails when the theme is built. Six digits get full alpha,
     * so "#000000" becomes 0xFF000000.
     */
    public static int color(String s) {
        return Color.parseColor(s);
    }

}
