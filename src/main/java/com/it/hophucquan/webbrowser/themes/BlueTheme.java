/*
 * Standard theme that changes only its name and the top bar background color.
 */
package com.it.hophucquan.webbrowser.themes;

public class BlueTheme extends StandardTheme {

    public BlueTheme() {

        this.name = "blue";

        this.topBarBackgroundColor = color("#3b5998");

    }

}
