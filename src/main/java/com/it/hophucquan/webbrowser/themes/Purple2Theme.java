package com.it.hophucquan.webbrowser.themes;

/**
 * Keeps every StandardTheme value except the name and top bar background.
 */
public class Purple2Theme extends StandardTheme {

    public Purple2Theme() {

        this.name = "purple2";

        this.topBarBackgroundColor = color("#db298e");

    }

}
