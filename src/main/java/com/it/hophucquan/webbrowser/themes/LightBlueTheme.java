/*
 * Standard theme that changes only its name and the top bar background color.
 */
package com.it.hophucquan.webbrowser.themes;

public class LightBlueTheme extends StandardTheme {

    public LightBlueTheme() {

        this.name = "lightblue";

        this.topBarBackgroundColor = color("#0072c5");


    }

}
