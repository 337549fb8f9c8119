/*
 * Receives form data from page JavaScript and, based on the save-passwords option, ignores it,
 * saves it through AutoFillManager or asks the user with a dialog.
 */
package com.it.hophucquan.webbrowser.js.interfaces;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.it.hophucquan.webbrowser.managers.db.AutoFillManager;
import com.it.hophucquan.webbrowser.ui.tab.Tab;

public class AutoFillInterface {
    private Tab tab;

    public AutoFillInterface(Tab tab) {
        this.tab = tab;
    }

    /**
     * Does nothing for a tab being destroyed or showing home; an option value outside the three
     * cases also does nothing.
     */
    @JavascriptInterface
    public void ___formClicked___(String formData) {
        if (tab.isDestroying() || tab.isHome())
            return;
        Log.d("AutoFillInterface", "___formClicked___");

        String savePasswords = tab.getUiController().getCpm().getSavePasswordsOption();
        switch (savePasswords) {
            case "disabled":
                break;
            case "enabled":
                AutoFillManager.saveFormData(formData);
                break;
            case "ask":
                tab.getUiController().dialogManager.showSavePasswordDialog(formData);
                break;
        }
    }
}
