/*
 * A dialog with a title, two public edit texts and Yes/No buttons; CustomOneEditTextDialog builds
 * on it. The constructor inflates the layout, finds the views, registers with ThemeController,
 * applies the background and sets the button listeners. Callers set the title, button texts and
 * hints, then read mEditTextOne and mEditTextTwo after a POSITIVE callback. Each button notifies
 * the optional listener before hiding the dialog.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.top.CustomEditText;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class CustomTwoEditTextDialog extends CustomBaseDialog implements ThemeListener {

    private CustomTextView mTitleTextView;
    private DialogClickListener dialogClickListener;
    private CustomButton mYesButton, mNoButton;
    /**
     * Public so callers can read the entered text and the one-field subclass can hide the second
     * field.
     */
    public CustomEditText mEditTextOne, mEditTextTwo;
    private LinearLayout mWrapper;

    public interface DialogClickListener {
        void onYesOrNoClick(ButtonType buttonType);
    }

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }


    /**
     * All view fields are set here, before a subclass constructor body runs, so a subclass can use
     * them right after calling super.
     */
    public CustomTwoEditTextDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.view_custom_two_edittext_dialog);
        changePosition();

        mTitleTextView = findViewById(R.id.TitleTextView);
        mYesButton = findViewById(R.id.YesButton);
        mNoButton = findViewById(R.id.NoButton);
        mEditTextOne = findViewById(R.id.EditTextOne);
        mEditTextTwo = findViewById(R.id.EditTextTwo);
        mWrapper = findViewById(R.id.Wrapper);

        // Later theme switches come through themeChanged; the direct changeTheme call styles the
        // dialog now.
        ThemeController.getInstance().register(this);
        changeTheme();

        mYesButton.setOnClickListener(new YesClickListener());
        mNoButton.setOnClickListener(new NoClickListener());
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    public void setTitle(String text) {
        mTitleTextView.setText(text);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Each setter checks for null because findViewById returns null when the layout lacks that id.
     */
    public void setYesButtonText(String text) {
        if (mYesButton != null) {
            mYesButton.setText(text);
        }
    }

    public void setNoButtonText(String text) {
        if (mNoButton != null) {
            mNoButton.setText(text);
        }
    }

    public void setEditTextOneHint(String text) {
        if (mEditTextOne != null) {
            mEditTextOne.setHint(text);
        }
    }

    public void setEditTextTwoHint(String text) {
        if (mEditTextTwo != null) {
            mEditTextTwo.setHint(text);
        }
    }

    class YesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A null listener means the click only hides the dialog.
            if (dialogClickListener != null) {
                dialogClickListener.onYesOrNoClick(ButtonType.POSITIVE);
            }
            // hide() keeps the dialog, so the edit texts can still be read after the callback.
            hide();
        }
    }

    class NoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (dialogClickListener != null) {
                dialogClickListener.onYesOrNoClick(ButtonType.NEGATIVE);
            }
            hide();
        }
    }
}
