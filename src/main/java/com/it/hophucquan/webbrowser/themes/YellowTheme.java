/*
 * Standard theme that changes only its name and the top bar background color.
 */
package com.it.hophucquan.webbrowser.themes;

public class YellowTheme extends StandardTheme {

    public YellowTheme() {

        this.name = "yellow";

        this.topBarBackgroundColor = color("#f5bf3d");


    }

}
