/*
 * Lets page JavaScript hand back the selected text, which is kept in lastSelectedText for Java
 * code to read.
 */
package com.it.hophucquan.webbrowser.js.interfaces;

import android.webkit.JavascriptInterface;

import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

public class JsSelectionInterface {
    private final Tab tab;
    private final MainActivity activity;
    public String lastSelectedText;

    public JsSelectionInterface(Tab tab) {
        this.tab = tab;
        this.activity = tab.getUiController().getActivity();

    }

    /**
     * Each call replaces the previous value.
     */
    @JavascriptInterface
    public void onTextSelectionFetch(String text) {
        lastSelectedText = text;
    }


}
