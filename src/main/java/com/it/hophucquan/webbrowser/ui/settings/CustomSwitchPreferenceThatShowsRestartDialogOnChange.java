/*
 * Offers an app restart each time the switch is flipped: the preference listens to its own changes
 * and, in onChange, opens a dialog whose restart button calls Utils.restart.
 */
package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.dialog.CustomDialog;
import com.it.hophucquan.webbrowser.utils.Utils;

public class CustomSwitchPreferenceThatShowsRestartDialogOnChange extends CustomSwitchPreference implements CustomSwitchPreferenceChangeListener {


    public CustomSwitchPreferenceThatShowsRestartDialogOnChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomSwitchPreferenceChangeListener(this);
    }

    @Override
    public void onChange(boolean newValue) {
        final CustomDialog c = new CustomDialog(getContext());
        c.setTitle(getContext().getString(R.string.restart_now));
        c.setNoButtonText(getContext().getString(R.string.action_cancel));
        c.setYesButtonText(getContext().getString(R.string.action_restart));
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    Utils.restart(getContext());
                }
            }
        });

        c.show();
    }
}
