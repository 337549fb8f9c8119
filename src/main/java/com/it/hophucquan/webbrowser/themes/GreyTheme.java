/*
 * Standard theme with a light top bar, so the top bar and tab text colors are set darker to stay
 * readable.
 */
package com.it.hophucquan.webbrowser.themes;

public class GreyTheme extends StandardTheme {

    public GreyTheme() {

        this.name = "grey";

        this.topBarBackgroundColor = color("#cccccc");
        this.topBarTextColor = color("#444444");
        this.chromeStyleTabsTextColor = color("#444444");

    }
}
