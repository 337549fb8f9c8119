/*
 * Handles the proxy-type list preference: each chosen entry value is acted on and then the proxy
 * settings are reapplied through ProxyUtils. "manual" opens a host and port dialog that saves both
 * to shared preferences and reapplies again, while "i2p" and "orbot" show an install hint when the
 * matching app is missing. The preference must be created with an Activity context, because the
 * constructor casts it.
 */
package com.it.hophucquan.webbrowser.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.prxy.ProxyUtils;
import com.it.hophucquan.webbrowser.ui.dialog.CustomTwoEditTextDialog;
import com.it.hophucquan.webbrowser.utils.Utils;

public class CustomProxySettingsRowPreferenceForManagingDialogPlusChoices extends CustomListPreference implements CustomListPreference.ItemChosenListener {
    private Activity activity;
    private ProxyUtils proxyUtils;
    public CustomProxySettingsRowPreferenceForManagingDialogPlusChoices(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)getContext();
        proxyUtils = new ProxyUtils(getContext());
        setItemChosenListener(this);
    }

    @Override
    public void onItemChosen(int pos) {
        // The switch compares entry values, not labels, so changing visible entry text does not
        // change behaviour; any value other than the three cases only triggers the update below.
        String chosen = getEntryValues()[pos].toString();
        switch (chosen) {
            case "manual":
                showPortAndHostDialog();
                break;
            case "i2p":
                if (!proxyUtils.isI2PAndroidInstalled()) {
                    Utils.toast(activity, R.string.install_i2p_android);
                }
                break;
            case "orbot":
                if (!proxyUtils.isOrbotInstalled()) {
                    Utils.toast(activity, R.string.install_orbot_txt);
                }
                break;
        }

        // For "manual" the dialog applies the proxy again once host and port are confirmed.
        proxyUtils.updateProxySettings(activity);
    }

    private void showPortAndHostDialog() {
        final CustomTwoEditTextDialog c = new CustomTwoEditTextDialog(activity);
        c.setEditTextOneHint(getContext().getString(R.string.settings_http_proxy_manual_host));
        c.setEditTextTwoHint(getContext().getString(R.string.settings_http_proxy_manual_port));
        c.mEditTextTwo.setInputType(InputType.TYPE_CLASS_NUMBER);
        c.setTitle(getContext().getString(R.string.settings_http_proxy_dialog_title));
        c.setYesButtonText(getContext().getString(R.string.action_okay));
        c.setNoButtonText(getContext().getString(R.string.action_cancel));
        c.setDialogClickListener(new CustomTwoEditTextDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomTwoEditTextDialog.ButtonType buttonType) {
                // Both fields must be non-empty. The port field accepts digits only; a number too
                // long for an int is not saved.
                if (buttonType != CustomTwoEditTextDialog.ButtonType.NEGATIVE && !TextUtils.isEmpty(c.mEditTextOne.getText().toString()) && !TextUtils.isEmpty(c.mEditTextTwo.getText().toString())) {
                    int port;
                    try {
                        // For example "8080" parses to 8080 and is saved, while "99999999999"
                        // throws and returns before either preference is written, so host and port
                        // are always saved together.
                        port = Integer.parseInt(c.mEditTextTwo.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Host and port go in separate edits; apply updates the in-memory values at
                    // once, so updateProxySettings below reads both.
                    getSharedPreferences().edit().putString("PREF_HTTP_PROXY_MANUAL_HOST",c.mEditTextOne.getText().toString()).apply();
                    getSharedPreferences().edit().putInt("PREF_HTTP_PROXY_MANUAL_PORT",port).apply();
                    proxyUtils.updateProxySettings(activity);

                }
            }
        });
        // Back presses and outside taps do not dismiss it, so the dialog ends through
        // onYesOrNoClick.
        c.setCancelable(false);
        c.show();
    }

}
