/*
 * Makes a list preference offer an app restart whenever an entry is chosen: it registers itself as
 * its own item-chosen listener, and each choice opens a dialog with cancel and restart buttons.
 */
package com.it.hophucquan.webbrowser.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.ui.dialog.CustomDialog;
import com.it.hophucquan.webbrowser.utils.Utils;

public class CustomListPreferenceThatShowsRestartDialogOnChange extends CustomListPreference implements CustomListPreference.ItemChosenListener{
    public CustomListPreferenceThatShowsRestartDialogOnChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemChosenListener(this);
    }

    @Override
    public void onItemChosen(int pos) {
        final CustomDialog c = new CustomDialog(getContext());
        c.setTitle(getContext().getString(R.string.restart_now));
        c.setNoButtonText(getContext().getString(R.string.action_cancel));
        c.setYesButtonText(getContext().getString(R.string.action_restart));
        c.setDialogClickListener(new CustomDialog.DialogClickListener() {
            @Override
            public void onYesOrNoClick(CustomDialog.ButtonType buttonType) {
                // Only the positive button restarts; cancelling just closes the dialog and leaves
                // the choice as the parent preference handled it.
                if (buttonType == CustomDialog.ButtonType.POSITIVE) {
                    Utils.restart(getContext());
                }
            }
        });

        c.show();
    }

}
