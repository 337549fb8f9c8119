/*
 * Standard theme that changes only its name and the top bar background color.
 */
package com.it.hophucquan.webbrowser.themes;

public class BlueGreyTheme extends StandardTheme {

    public BlueGreyTheme() {

        this.name = "bluegrey";

        this.topBarBackgroundColor = color("#455a64");


    }

}
