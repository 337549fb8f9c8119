/*
 * A download confirmation dialog that shows a suggested file name the user can edit and a button
 * that shows the destination folder. The constructor inflates the layout, finds the views,
 * registers for theme changes, applies the current background and sets chosenDir to the external
 * storage root. The Yes and No buttons report POSITIVE or NEGATIVE to the optional listener and
 * then hide the dialog. The caller then reads the public mFileNameEditText and chosenDir. The
 * folder button opens a CustomDirectoryChooserDialog, and the folder picked there replaces
 * chosenDir and the button's label.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.odm.ODM;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.top.CustomEditText;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

public class CustomDownloadFileDialog extends CustomBaseDialog implements ThemeListener {

    private CustomTextView mTitleTextView, mContentTextView;
    /**
     * Public so the caller can read the file name, which the user may have edited, after a
     * POSITIVE click.
     */
    public CustomEditText mFileNameEditText;
    private CustomButton mChooseFolderButton, mYesButton, mNoButton;
    /**
     * Optional; while it is null, both buttons only hide the dialog.
     */
    private DialogClickListener dialogClickListener;
    private LinearLayout mWrapper;
    /**
     * Public destination path read by the caller; it starts at the external storage root and is
     * replaced each time a directory is chosen.
     */
    public String chosenDir;

    public interface DialogClickListener {
        void onYesOrNoClick(ButtonType buttonType);
    }

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }

    public CustomDownloadFileDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_download_file_dialog);
        changePosition();

        mTitleTextView = findViewById(R.id.TitleTextView);
        mContentTextView = findViewById(R.id.ContentTextView);
        mChooseFolderButton = findViewById(R.id.ChooseFolderButton);
        mYesButton = findViewById(R.id.YesButton);
        mNoButton = findViewById(R.id.NoButton);
        mWrapper = findViewById(R.id.Wrapper);
        mFileNameEditText = findViewById(R.id.FileNameEditText);

        // Registering makes themeChanged run on later theme switches; the direct changeTheme call
        // applies the current theme once, right away.
        ThemeController.getInstance().register(this);
        changeTheme();

        mYesButton.setOnClickListener(new YesClickListener());
        mNoButton.setOnClickListener(new NoClickListener());

        chosenDir = Environment.getExternalStorageDirectory().getPath();
        // The button label shows the current path, so the user sees where the file will go before
        // choosing another folder.
        mChooseFolderButton.setText(chosenDir);
        mChooseFolderButton.setOnClickListener(new ChooseFolderClickListener());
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

    /**
     * TextUtils.isEmpty is true for both null and "", so either one hides the name field instead
     * of showing it blank; otherwise the guessed name fills the field and stays editable.
     */
    public void setFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            mFileNameEditText.setVisibility(View.GONE);
            return;
        }
        mFileNameEditText.setText(ODM.guessFileName(url));
    }

    /**
     * The content view is set visible on every call, so any text set here is shown.
     */
    public void setContent(String content) {
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText(content);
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
            // The listener runs before hide(); hide keeps the dialog and its fields alive, so the
            // caller can still read them.
            if (dialogClickListener != null) {
                dialogClickListener.onYesOrNoClick(ButtonType.POSITIVE);
            }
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

    class ChooseFolderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A new chooser dialog is created on each click.
            final CustomDirectoryChooserDialog directoryChooserDialog = new CustomDirectoryChooserDialog(getContext());
            directoryChooserDialog.setDirectoryChooserListener(new DirectoryChosenListener());
            directoryChooserDialog.show();
        }

        class DirectoryChosenListener implements CustomDirectoryChooserDialog.DirectoryChooserListener {
            @Override
            public void onDirChosen(String dir) {
                // Both the field and the label are updated, so what the user sees matches what the
                // caller reads.
                chosenDir = dir;
                mChooseFolderButton.setText(dir);
            }
        }
    }
}
