package com.it.hophucquan.webbrowser.themes;

/**
 * Keeps every StandardTheme value except the name and top bar background.
 */
public class PurpleTheme extends StandardTheme {

    public PurpleTheme() {

        this.name = "purple";

        this.topBarBackgroundColor = color("#c429db");

    }

}
