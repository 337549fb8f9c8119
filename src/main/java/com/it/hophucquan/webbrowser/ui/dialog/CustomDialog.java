/*
 * Builds a themed yes/no dialog from its layout and registers it so its background follows the
 * current theme. Each button tap is passed, with POSITIVE or NEGATIVE, to the listener if one is
 * set, and then the dialog hides itself.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

/**
 * Yes/no question dialog with a title and an optional content text; the button texts default to
 * the layout's "Yes" and "No".
 */
public class CustomDialog extends CustomBaseDialog implements ThemeListener {

    private CustomTextView mTitleTextView, mContentTextView;
    /**
     * May stay null; a tap then only hides the dialog.
     */
    private DialogClickListener dialogClickListener;
    private CustomButton mYesButton, mNoButton;
    private LinearLayout mWrapper;

    public interface DialogClickListener {
        void onYesOrNoClick(ButtonType buttonType);
    }

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView below, because a window's features cannot be requested
        // once its content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.view_custom_dialog);
        changePosition();

        mTitleTextView = findViewById(R.id.TitleTextView);
        mContentTextView = findViewById(R.id.ContentTextView);
        mYesButton = findViewById(R.id.YesButton);
        mNoButton = findViewById(R.id.NoButton);
        mWrapper = findViewById(R.id.Wrapper);

        // ThemeController holds listeners only weakly, so the dialog keeps getting theme changes
        // only while something else still references it.
        ThemeController.getInstance().register(this);
        // Registering reacts only to later changes, so the theme that is current now is applied
        // here once.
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
        // The current theme supplies a drawable resource id, so the whole wrapper background, not
        // just its colour, changes with the theme.
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    public void setTitle(String text) {
        mTitleTextView.setText(text);
    }

    /**
     * The content view is GONE in the layout until content is set.
     */
    public void setContent(String content) {
        // Nothing in this class sets the view back to GONE, so a dialog reused after setContent
        // keeps showing the content area.
        mContentTextView.setText(content);
        mContentTextView.setVisibility(View.VISIBLE);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public void setYesButtonText(String text) {
        mYesButton.setText(text);
    }

    public void setNoButtonText(String text) {
        mNoButton.setText(text);
    }

    class YesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (dialogClickListener != null) {
                dialogClickListener.onYesOrNoClick(ButtonType.POSITIVE);
            }
            // The listener runs before the dialog hides, while it is still on screen; hide() keeps
            // the dialog object so it can be shown again.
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
