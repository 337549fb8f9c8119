package com.it.hophucquan.webbrowser.themes;

/**
 * Keeps every StandardTheme value except the name and top bar background.
 */
public class OrangeTheme extends StandardTheme {

    public OrangeTheme() {

        this.name = "orange";

        this.topBarBackgroundColor = color("#ff9a3e");


    }
}
