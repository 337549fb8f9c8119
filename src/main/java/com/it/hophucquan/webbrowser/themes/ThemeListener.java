/*
 * Two no-argument callbacks, changeTheme and themeChanged, that implementers provide for theme
 * switching.
 */
package com.it.hophucquan.webbrowser.themes;

public interface ThemeListener {

    public void changeTheme();

    public void themeChanged();

}
