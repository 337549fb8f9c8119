/*
 * Shows a list of File objects passed in the launching Intent's "files" extra, each row giving the
 * name, a formatted size and an icon picked from the file type. Tapping a row's title opens the
 * file. A long press offers a one-entry menu whose delete removes the file from disk and, only on
 * success, from the files list, then redraws the list. The adapter reads the activity's files list
 * directly on every call, so that one list is what every row shows.
 */
package com.it.hophucquan.webbrowser.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.odm.ODMUtils;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.ui.widget.generic.GenericListTextView;
import com.it.hophucquan.webbrowser.ui.widget.generic.GenericListWeakTextView;
import com.it.hophucquan.webbrowser.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class DownloadedFilesListActivity extends BaseActivity implements BackHeaderView.BackClickListener{

    @BindView(R.id.BackHeader)
    BackHeaderView backHeader;

    @BindView(R.id.ListView)
    ListView listView;

    @BindView(R.id.NoDataTextView)
    CustomTextView mNoDataTextView;

    private LayoutInflater mLayoutInflater;
    private ListAdapter listAdapter;
    /**
     * Rows shown by the adapter; set from the Intent in onCreate and shrunk in place by the delete
     * menu. It stays null when the extra is missing.
     */
    private ArrayList<File> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_files_list);
        ButterKnife.bind(this);

        mLayoutInflater = LayoutInflater.from(this);

        Intent i = getIntent();
        // Without a launching Intent there is nothing to show, so the activity closes at once.
        if(i == null) {
            finish();
            return;
        }

        // The extra must hold a serialized ArrayList; the cast throws ClassCastException if
        // another Serializable type was stored under "files".
        files = (ArrayList<File>) i.getSerializableExtra("files");
        // A missing extra returns before the back listener and the adapter are set, so the list
        // stays empty and the back header gets no listener from this activity.
        if(files == null) {
            return;
        }

        backHeader.setBackClickListener(this);

        // The empty-state text is decided here and again after each delete.
        if(files.size() == 0) {
            mNoDataTextView.setVisibility(View.VISIBLE);
        } else {
            mNoDataTextView.setVisibility(View.GONE);
        }
        // The adapter must be created after files is set, since getCount reads files.size() as
        // soon as the ListView asks.
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);


        Analytics.logScreen(this,"downloaded_files");
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Caches a row's child views in the row's tag so a reused row skips the findViewById lookups.
     */
    private static class RowHolder {
        public GenericListTextView titleTextView;
        public GenericListWeakTextView sizeTextView;
        public ImageView imageView;
    }

    /**
     * Reads the activity's files list on every call, so after that list changes a
     * notifyDataSetChanged call is enough to redraw.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            final File f = getItem(pos);

            RowHolder rowHolder;

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                rowHolder = new RowHolder();
                convertView = mLayoutInflater.inflate(R.layout.view_downloaded_files_list_item, parent, false);

                rowHolder.titleTextView = convertView.findViewById (R.id.TitleTextView);
                rowHolder.sizeTextView = convertView.findViewById (R.id.SizeTextView);
                rowHolder.imageView = convertView.findViewById(R.id.ImageView);

                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }

            rowHolder.titleTextView.setText(f.getName());
            rowHolder.sizeTextView.setText(ODMUtils.getSizeString(f.length()));

            // getExtension takes the text after the last dot of the name, for example "report.pdf"
            // gives "pdf", while "README", which has no dot, gives no extension.
            String extension = FilenameUtils.getExtension(f.getAbsolutePath());

            // A file with no extension gets the default icon.
            if(!TextUtils.isEmpty(extension)) {

                // The checks run in order and the first match wins; a path matching none of them
                // falls through to the default icon.
                if(FileUtils2.isApk(f.getPath())) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_apk);
                } else if(FileUtils2.isVideoFile(f.getPath()) || FileUtils2.isImageFile(f.getPath())){
                    rowHolder.imageView.setImageResource(R.drawable.icon_audio);
                } else if(FileUtils2.isDocument(f.getPath())) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_pdf);
                } else {
                    rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
                }

            } else {
                rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
            }


            // Listeners are set again on every bind because a recycled row would otherwise still
            // act on the file it showed before.
            rowHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils2.openFile(f, DownloadedFilesListActivity.this);
                }
            });

            rowHolder.titleTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    showLongClickMenu(f);
                    return true;
                }
            });

            return convertView;
        }
    }

    /**
     * Builds a menu with a single delete entry for the given file.
     */
    private void showLongClickMenu(final File f) {

        final CustomListDialog c = new CustomListDialog(this);
        c.setTitle(getString(R.string.menu));
        c.setListItems(new String[] {
                getString(R.string.action_delete)
        });
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String selectedText, int index) {
                if (index == 0) {
                    // The entry leaves the list only when the file is gone.
                    if (f.delete()) {
                        files.remove(f);
                    }
                    // The list is redrawn even when delete failed; in that case the same rows are
                    // drawn again.
                    listAdapter.notifyDataSetChanged();
                    mNoDataTextView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        c.show();
    }

}
