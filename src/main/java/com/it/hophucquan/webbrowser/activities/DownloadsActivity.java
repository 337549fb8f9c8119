/*
 * Shows two lists of downloads read from ODMDatabase: running ones with progress and a pause or
 * resume button, and completed ones capped at ALL_LIMIT rows until the show-all button is pressed.
 * Both lists are CursorAdapters that share one base class; updateRunning and updateAll fetch fresh
 * cursors, swap them in and set the empty-state texts and the show-all button from the row counts.
 * Six broadcast receivers, registered only between onResume and onPause, call these refresh
 * methods when ODM broadcasts a start, progress, finish, cancel, pause or error. Row menus and
 * buttons pass actions to the ODM singleton by download id.
 */
package com.it.hophucquan.webbrowser.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.managers.Analytics;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsManager;
import com.it.hophucquan.webbrowser.odm.ODM;
import com.it.hophucquan.webbrowser.odm.ODMDatabase;
import com.it.hophucquan.webbrowser.odm.ODMUtils;
import com.it.hophucquan.webbrowser.ui.dialog.CustomListDialog;
import com.it.hophucquan.webbrowser.ui.fl.ShowDownloadedFilesCategoryView;
import com.it.hophucquan.webbrowser.ui.widget.BackHeaderView;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.utils.FileUtils2;

import java.io.File;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class DownloadsActivity extends BaseActivity implements BackHeaderView.BackClickListener {

    @BindView(R.id.ShowDownloadedFilesCategory)
    ShowDownloadedFilesCategoryView showDownloadedFilesCategory;

    @BindView(R.id.ListViewRunning)
    ListView listViewRunning;

    @BindView(R.id.ListViewAll)
    ListView listViewAll;

    @BindView(R.id.TextViewNoRunningDownloads)
    CustomTextView mTextViewNoRunningDownloads;

    @BindView(R.id.TextViewNoAllDownloads)
    CustomTextView mTextViewNoAllDownloads;

    @BindView(R.id.BackHeader)
    BackHeaderView mBackHeader;

    @BindView(R.id.ShowAllDownloadsButton)
    LinearLayout mShowAllDownloadsButton;



    /**
     * Number of completed downloads shown before the user asks for all of them, and also the row
     * count at which the show-all button appears.
     */
    private static final int ALL_LIMIT = 5;

    private ODM odm;
    private ODMDatabase odmDatabase;
    private LayoutInflater mLayoutInflater;
    /**
     * Current cursors of the two lists; each is replaced on every refresh, and
     * CursorAdapter.changeCursor closes the one it replaces.
     */
    private Cursor downloadItemsAll;
    private Cursor downloadItemsRunning;
    private DownloadListAllAdapter downloadListAllAdapter;
    private DownloadListRunningAdapter downloadListRunningAdapter;

    /**
     * Set true only by the show-all button and never reset, so once pressed every later refresh of
     * the completed list keeps the 9999 limit.
     */
    private boolean showAllLimitlessMode = false;

    /**
     * Created once in onCreate but registered in onResume and unregistered in onPause, so they
     * react only while the activity is in the foreground.
     */
    protected BroadcastReceiver startedReceiver;
    protected BroadcastReceiver progressReceiver;
    protected BroadcastReceiver finishedReceiver;
    protected BroadcastReceiver cancelledReceiver;
    protected BroadcastReceiver pausedReceiver;
    protected BroadcastReceiver errorReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        ButterKnife.bind(this);


        odm = ODM.getInstance();
        odmDatabase = ODMDatabase.getInstance(DownloadsActivity.this);

        // Caches the LayoutInflater for repeated use:
        mBackHeader.setBackClickListener(this);
        mLayoutInflater = LayoutInflater.from(this);
        // Both cursor fields are still null here, so the adapters start empty until updateRunning
        // and updateAll below hand them cursors; the adapters must exist before those calls.
        downloadListRunningAdapter = new DownloadListRunningAdapter(downloadItemsRunning);
        downloadListAllAdapter = new DownloadListAllAdapter(downloadItemsAll);
        listViewRunning.setAdapter(downloadListRunningAdapter);
        listViewAll.setAdapter(downloadListAllAdapter);

        showDownloadedFilesCategory.initActivity(DownloadsActivity.this);

        // Start, progress and pause refresh only the running list, while the finished, cancelled
        // and error receivers below refresh both lists.
        startedReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("startedReceiver onReceive: " + intent);
                updateRunning();
            }
        };

        progressReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("progressReceiver onReceive: " + intent);
                updateRunning();
            }
        };

        finishedReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("finishedReceiver onReceive: " + intent);
                updateRunning();
                updateAll();
            }
        };

        cancelledReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("cancelledReceiver onReceive: " + intent);
                updateRunning();
                updateAll();
            }
        };

        pausedReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("pausedReceiver onReceive: " + intent);
                updateRunning();
            }
        };

        errorReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log("errorReceiver onReceive: " + intent);
                updateRunning();
                updateAll();
            }
        };

        // First fill of both lists, done after the adapters exist; later fills come from the
        // receivers, the show-all button and the menus.
        updateRunning();
        updateAll();

        Analytics.logScreen(this,"downloads");
    }

    /**
     * Runs a new query on every call and swaps its cursor in; the no-running text shows only when
     * that query returns zero rows.
     */
    private void updateRunning() {
        downloadItemsRunning = odmDatabase.getRunningDownloadCursor();
        downloadListRunningAdapter.changeCursor(downloadItemsRunning);
        Log("downloadItemsRunning: " + downloadItemsRunning.getCount());
        if(downloadItemsRunning.getCount() == 0) {
            mTextViewNoRunningDownloads.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoRunningDownloads.setVisibility(View.GONE);
        }
    }

    private void updateAll() {

        if(showAllLimitlessMode) {
            downloadItemsAll = odmDatabase.getCompletedDownloadCursor(9999);
        } else {
            downloadItemsAll = odmDatabase.getCompletedDownloadCursor(ALL_LIMIT);
        }

        downloadListAllAdapter.changeCursor(downloadItemsAll);
        // With no completed rows the button is hidden along with the list content and the empty
        // text is shown.
        if(downloadItemsAll.getCount() == 0) {
            mShowAllDownloadsButton.setVisibility(View.GONE);
            mTextViewNoAllDownloads.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoAllDownloads.setVisibility(View.GONE);
            // The button shows only while the list is capped and the query filled the cap: with
            // ALL_LIMIT 5, a 5-row result shows it and a 3-row result hides it; in show-all mode
            // it stays hidden.
            if(!showAllLimitlessMode && downloadItemsAll.getCount() >= ALL_LIMIT) {
                mShowAllDownloadsButton.setVisibility(View.VISIBLE);
            } else {
                mShowAllDownloadsButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Switches to show-all mode for the rest of this activity's life and reloads the completed
     * list at once.
     */
    @OnClick(R.id.ShowAllDownloadsButton)
    public void onShowAllDownloadsButtonClick(View v) {
        showAllLimitlessMode = true;
        updateAll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each registration here is matched by an unregisterReceiver in onPause; unregistering a
        // receiver that is not registered throws IllegalArgumentException, so the two lists must
        // stay paired.
        registerReceiver(startedReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_STARTED"));
        registerReceiver(progressReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_PROGRESS"));
        registerReceiver(finishedReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_FINISHED"));
        registerReceiver(cancelledReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_CANCELLED"));
        registerReceiver(pausedReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_PAUSED"));
        registerReceiver(errorReceiver, new IntentFilter("dk.ozgur.odm.BROADCAST_ACTION_ERROR"));

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(startedReceiver);
        unregisterReceiver(progressReceiver);
        unregisterReceiver(finishedReceiver);
        unregisterReceiver(cancelledReceiver);
        unregisterReceiver(pausedReceiver);
        unregisterReceiver(errorReceiver);

        showDownloadedFilesCategory.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursors the lists hold last.
        downloadListRunningAdapter.changeCursor(null);
        downloadListAllAdapter.changeCursor(null);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
        // Hands the permission result to PermissionsManager before the default handling runs.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Holds the views of either row layout; pauseOrResume and progressBar are looked up only for
     * running rows and dateTextView only for completed rows, so the others stay null in that list.
     */
    private static class RowHolder {
        public CustomTextView titleTextView;
        public CustomTextView sizeTextView;

        public ProgressBar progressBar;
        public CustomTextView dateTextView;
        public LinearLayout wrapper;
        public ImageView pauseOrResume;
        public ImageView imageView;
    }


    /**
     * forRunningList picks which extra views newView looks up and which half of bindView runs;
     * getLayoutId picks the row layout.
     */
    private abstract class DownloadListBaseAdapter extends CursorAdapter {
        private boolean forRunningList;

        public DownloadListBaseAdapter(Cursor c, boolean forRunningList) {
            super(DownloadsActivity.this, c, 0);
            this.forRunningList = forRunningList;
        }

        abstract public int getLayoutId();

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // Each new row gets its RowHolder once here, and bindView reads it back from the tag
            // on every reuse.
            View convertView = mLayoutInflater.inflate(getLayoutId(), viewGroup, false);

            RowHolder rowHolder = new RowHolder();
            rowHolder.titleTextView = convertView.findViewById (R.id.TitleTextView);
            rowHolder.sizeTextView = convertView.findViewById (R.id.SizeTextView);
            rowHolder.imageView = convertView.findViewById (R.id.ImageView);
            rowHolder.wrapper = convertView.findViewById (R.id.Wrapper);

            if(forRunningList) {
                rowHolder.pauseOrResume = convertView.findViewById (R.id.PauseOrResumeIcon);
                rowHolder.progressBar = convertView.findViewById (R.id.ProgressBar);
            } else {
                rowHolder.dateTextView = convertView.findViewById (R.id.DateTextView);
            }

            convertView.setTag(rowHolder);
            return convertView;
        }

        @Override
        public void bindView(View convertView, Context context, final Cursor cursor) {
            // Columns are found by name on each bind, so the cursor must carry state, filename,
            // did, path, progress, filesize and dltotal; getColumnIndex returns -1 for a missing
            // column.
            RowHolder rowHolder = (RowHolder) convertView.getTag();
            final String state = cursor.getString(cursor.getColumnIndex("state"));
            String fileName = cursor.getString(cursor.getColumnIndex("filename"));
            final String did = cursor.getString(cursor.getColumnIndex("did"));
            final String path = cursor.getString(cursor.getColumnIndex("path"));
            int progress = cursor.getInt(cursor.getColumnIndex("progress"));
            int size = cursor.getInt(cursor.getColumnIndex("filesize"));
            int dltotal = cursor.getInt(cursor.getColumnIndex("dltotal"));

            String fileNameForDisplay = fileName;
            // Names over 20 characters are cut to their first 20 plus "...", so
            // "abcdefghijklmnopqrstuvwxyz.zip" shows as "abcdefghijklmnopqrst...".
            if(!TextUtils.isEmpty(fileNameForDisplay) && fileNameForDisplay.length() > 20) {
                fileNameForDisplay = fileNameForDisplay.substring(0, 20) + "...";
            }

            rowHolder.titleTextView.setText(fileNameForDisplay);

            // The icon uses the full file name, not the shortened display text, so the extension
            // survives truncation.
            String extension = FilenameUtils.getExtension(fileName);

            // As in the other list, rows whose names have no extension get the default icon.
            if(!TextUtils.isEmpty(extension)) {

                if(FileUtils2.isApk(fileName)) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_apk);
                } else if(FileUtils2.isVideoFile(fileName) || FileUtils2.isImageFile(fileName)){
                    rowHolder.imageView.setImageResource(R.drawable.icon_audio);
                } else if(FileUtils2.isDocument(fileName)) {
                    rowHolder.imageView.setImageResource(R.drawable.icon_pdf);
                } else {
                    rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
                }

            } else {
                rowHolder.imageView.setImageResource(R.drawable.icon_file_default);
            }

            // Completed-list branch: size, file date and the open and menu handlers.
            if(!forRunningList) {
                Log("path: " + path);
                String dateString;
                // The date is the file's modification time on disk, on the 24-hour clock, for
                // example "2020-01-02 15:04:05". A missing file shows "-".
                if(new File(path).exists()) {
                    dateString = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date(new File(path).lastModified())).toString();
                } else {
                    dateString = "-";
                }

                rowHolder.sizeTextView.setText(ODMUtils.getSizeString(size));
                rowHolder.dateTextView.setText(dateString);

                // Only rows whose state is COMPLETED open the file on tap and show the open or
                // delete menu on long press.
                if("COMPLETED".equals(state)) {
                    rowHolder.wrapper.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showAllClickDialog(did, path);
                            return true;
                        }
                    });

                    rowHolder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FileUtils2.openFile(new File(path), DownloadsActivity.this);
                        }
                    });

                }

            }

            if(forRunningList) {

                // Shows bytes received over total size, both formatted by ODMUtils.getSizeString,
                // as "received/total".
                rowHolder.sizeTextView.setText(ODMUtils.getSizeString(dltotal) + "/" + ODMUtils.getSizeString(size));
                rowHolder.pauseOrResume.setVisibility(View.VISIBLE);
                rowHolder.progressBar.setVisibility(View.VISIBLE);

                rowHolder.progressBar.setProgress(progress);

                // PAUSED shows the resume arrow and RUNNING or WAITING the pause icon; any other
                // state leaves the icon the row already had.
                if("PAUSED".equals(state)) {
                    rowHolder.pauseOrResume.setImageResource(R.drawable.icon_right_arrow);
                }

                if("RUNNING".equals(state) || "WAITING".equals(state)) {
                    rowHolder.pauseOrResume.setImageResource(R.drawable.icon_pause);
                }

                // The listener acts on the state captured at bind time, and pause or resume does
                // not redraw the row itself; the icon changes only when a later updateRunning
                // rebinds the row.
                rowHolder.pauseOrResume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (state.equals("RUNNING") || state.equals("WAITING")) {
                            odm.pause(did);
                        }
                        if (state.equals("PAUSED")) {
                            odm.resume(did);
                        }
                    }
                });

                rowHolder.wrapper.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press so it does not also count as a
                        // click.
                        showRunningClickDialog(did);
                        return true;
                    }
                });

            }

        }
    }

    /**
     * Completed-downloads list: false selects the date view and the open or delete handlers in the
     * base adapter.
     */
    private class DownloadListAllAdapter extends DownloadListBaseAdapter {

        public DownloadListAllAdapter(Cursor c) {
            super(c, false);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_downloads_list_all_item;
        }

    }

    /**
     * Running-downloads list: true selects the progress bar and the pause or resume control in the
     * base adapter.
     */
    private class DownloadListRunningAdapter extends DownloadListBaseAdapter {

        public DownloadListRunningAdapter(Cursor c) {
            super(c, true);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_downloads_list_running_item;
        }

    }

    /**
     * Menu for a completed download: index 0 opens the file at its path, index 1 deletes it by id
     * through ODM and reloads the completed list.
     */
    private void showAllClickDialog(final String did, final String path) {
        final CustomListDialog c = new CustomListDialog(DownloadsActivity.this);
        c.setTitle(getString(R.string.menu));
        c.setListItems(new String[] {
                getString(R.string.file_open),
                getString(R.string.action_delete),
        });
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String selectedText, int index) {
                if (index == 0) {
                    FileUtils2.openFile(new File(path), DownloadsActivity.this);
                }
                if (index == 1) {
                    odm.delete(did);
                    updateAll();
                }
            }
        });
        c.show();
    }


    private void showRunningClickDialog(final String did) {
        final CustomListDialog c = new CustomListDialog(DownloadsActivity.this);
        c.setTitle(getString(R.string.menu));
        c.setListItems(new String[] {
                getString(R.string.re_download),
                getString(R.string.action_delete),
        });
        c.setDialogClickListener(new CustomListDialog.DialogClickListener() {
            @Override
            public void onClick(String selectedText, int index) {
                // Re-download cancels the download by id and then asks ODM to fetch it again under
                // the same id, in that order; this branch does not refresh the list itself.
                if (index == 0) {
                    odm.cancel(did);
                    odm.downloadAgain(did);
                }
                if (index == 1) {
                    // Delete reloads only the running list, since this menu is shown only for rows
                    // in that list.
                    odm.delete(did);
                    updateRunning();
                }
            }
        });
        c.show();
    }

}
