/*
 * Standard theme that changes only its name and the top bar background color.
 */
package com.it.hophucquan.webbrowser.themes;

public class GreenTheme extends StandardTheme {

    public GreenTheme() {

        this.name = "green";

        this.topBarBackgroundColor = color("#689f38");

    }

}
