/*
 * Dialog that lets the user browse folders and pick one, passing the chosen path to a listener. It
 * starts at the external storage directory; setCurrentDir rebuilds the row list as a parent entry
 * followed by the sorted subfolders, and the adapter redraws from that list. Tapping a row opens
 * that folder, the Up button opens the first row's path, and Choose reports the current path and
 * hides the dialog. The dialog registers with ThemeController so its background follows theme
 * changes.
 */
package com.it.hophucquan.webbrowser.ui.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.ui.widget.CustomButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * CustomDirectoryChooserDialog show dialog choose directory
 */

public class CustomDirectoryChooserDialog extends CustomBaseDialog implements ThemeListener {

    /**
     * Rows shown by the adapter; index 0 is always the "..." parent entry after any successful
     * setCurrentDir, which the Up button relies on.
     */
    private ArrayList<FileHolder> dirs = new ArrayList<>();
    /**
     * Path of the folder being shown; it stays empty if the starting directory could not be
     * resolved.
     */
    private String mDir = "";
    private DirectoryChooserListener directoryChooserListener;
    private LayoutInflater mInflater;
    private ListAdapter listAdapter;

    private CustomTextView mTitleTextView;
    private CustomTextView mCurrentFolderNameTextView;
    private CustomButton mYesButton;
    private CustomButton mNoButton;
    private ListView mListView;
    private LinearLayout mWrapper;

    public void setDirectoryChooserListener(DirectoryChooserListener directoryChooserListener) {
        this.directoryChooserListener = directoryChooserListener;
    }

    public CustomDirectoryChooserDialog(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_custom_directory_chooser_dialog);

        // Must come after setContentView, since it changes the window that content view lives in.
        changePosition();

        mTitleTextView = findViewById(R.id.TitleTextView);
        mCurrentFolderNameTextView = findViewById(R.id.CurrentFolderNameTextView);
        mYesButton = findViewById(R.id.YesButton);
        mNoButton = findViewById(R.id.NoButton);
        mListView = findViewById(R.id.ListView);
        mWrapper = findViewById(R.id.Wrapper);

        mTitleTextView.setText(getContext().getString(R.string.title_directory_choose));
        mNoButton.setText(getContext().getString(R.string.action_up));
        mYesButton.setText(getContext().getString(R.string.choose));

        listAdapter = new ListAdapter();
        mListView.setAdapter(listAdapter);

        // Registration keeps this dialog subscribed to theme changes; changeTheme is then applied
        // once so the first display already uses the current theme.
        ThemeController.getInstance().register(this);
        changeTheme();  //to set current theme

        // If the canonical path cannot be resolved the exception is swallowed, so no folder is
        // loaded and the list stays empty.
        try {
            setCurrentDir(Environment.getExternalStorageDirectory().getCanonicalPath());
        } catch (IOException ioe) {
        }

        mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to the "..." entry's path, that is, the parent of the current folder.
                setCurrentDir(dirs.get(0).path);
            }
        });

        mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing and the dialog stays open.
                if (directoryChooserListener != null) {
                    directoryChooserListener.onDirChosen(mDir);
                    hide();
                }
            }
        });
    }

    /**
     * Ignores any path whose parent is null, i.e. the filesystem root. Example: from "/storage"
     * the "..." row points to "/", and opening it leaves the dialog on "/storage".
     */
    private void setCurrentDir(String dir) {
        //cannot go above the root directory
        if (new File(dir).getParentFile() != null) {
            mDir = dir;
            dirs.clear();
            // The parent entry is added before the subfolders so it always stays first, ahead of
            // the sorting.
            dirs.add(new FileHolder("...", new File(dir).getParentFile().getPath()));
            dirs.addAll(getDirectories(mDir));
            mCurrentFolderNameTextView.setText(mDir);
            listAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void themeChanged() {
        changeTheme();
    }

    @Override
    public void changeTheme() {
        mWrapper.setBackgroundResource(ThemeController.getInstance().getCurrentTheme().customDialogBgDrawable);
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dirs == null ? 0 : dirs.size();
        }

        @Override
        public FileHolder getItem(int position) {
            return dirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_custom_list_dialog_item, parent, false);
            }

            final FileHolder f = getItem(position);

            CustomTextView textview = convertView.findViewById(R.id.TextView);
            textview.setText(" " + f.name);

            // A listener is set on every call because recycled row views come in bound to an
            // earlier row's path.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentDir(f.path);
                }
            });

            return convertView;
        }
    }

    //get list directories of this location
    private ArrayList<FileHolder> getDirectories(String dir) {
        ArrayList<FileHolder> dirs = new ArrayList<>();
        try {
            File dirFile = new File(dir);

            // A path that does not exist or is not a directory gives an empty list, so only the
            // "..." row is shown.
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();

                for (File file : files) {
                    if (file.isDirectory()) {
                        dirs.add(new FileHolder(file.getName(), file.getPath()));
                    }
                }

                // String.compareTo is case-sensitive, so uppercase names sort before lowercase
                // ones: "Zeta" comes before "alpha".
                Collections.sort(dirs, new Comparator<FileHolder>() {
                    @Override
                    public int compare(FileHolder o1, FileHolder o2) {
                        return o1.name.compareTo(o2.name);
                    }
                });
            }
        } catch (Exception e) {
        }

        // Any exception while listing is caught, so what is returned is whatever was collected
        // before it happened.
        return dirs;
    }

    private class FileHolder {
        public String name;
        public String path;

        public FileHolder(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * Called with the path shown in the dialog when Choose is pressed.
     */
    public interface DirectoryChooserListener {
        void onDirChosen(String filePath);
    }
}
