/*
 * A panel of four category tiles (APK, media, documents, all) for the files in the public
 * Downloads folder. The host first calls initActivity, which asks for read-storage permission.
 * Once permission is granted, a background task sorts the folder's files into four lists, then
 * writes their sizes into the tiles on the UI thread. Tapping a tile sends that category's list to
 * DownloadedFilesListActivity as an intent extra. destroy cancels a scan still running.
 */
package com.it.hophucquan.webbrowser.ui.fl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadedFilesListActivity;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsManager;
import com.it.hophucquan.webbrowser.managers.perm.PermissionsResultAction;
import com.it.hophucquan.webbrowser.utils.FileUtils2;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ShowDownloadedFilesCategoryView extends LinearLayout {

    public static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @BindView(R.id.ShowDownloadedFilesCategoryItemApk)
    ShowDownloadedFilesCategoryItemView itemApk;
    @BindView(R.id.ShowDownloadedFilesCategoryItemMedia)
    ShowDownloadedFilesCategoryItemView itemMedia;
    @BindView(R.id.ShowDownloadedFilesCategoryItemDoc)
    ShowDownloadedFilesCategoryItemView itemDoc;
    @BindView(R.id.ShowDownloadedFilesCategoryItemAll)
    ShowDownloadedFilesCategoryItemView itemAll;

    /**
     * Only the most recently started task is kept, and it is the one that destroy cancels.
     */
    private ListFilesTask listFilesTask;
    /**
     * These four lists are filled by the background task and read by onPostExecute and
     * onCategoryClick. Each one starts empty.
     */
    private FilesList filesListApk = new FilesList();
    private FilesList filesListMedia = new FilesList();
    private FilesList filesListDoc = new FilesList();
    private FilesList filesListAll = new FilesList();

    public ShowDownloadedFilesCategoryView(Context context) {
        super(context);
        init(context);
    }

    public ShowDownloadedFilesCategoryView(Context context,
                                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowDownloadedFilesCategoryView(Context context, @Nullable AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Icons and labels are set here, but the counts stay unset until a scan finishes and calls
     * setItemCount.
     */
    private void init(Context context){
        ButterKnife.bind(this, inflate(context, R.layout.view_show_downloaded_files_category, this));
        itemApk.setData(R.drawable.icon_fl_apk, R.string.file_apk);
        itemMedia.setData(R.drawable.icon_fl_media, R.string.file_media);
        itemDoc.setData(R.drawable.icon_fl_doc, R.string.file_doc);
        itemAll.setData(R.drawable.icon_fl_all, R.string.file_all);
    }

    public void destroy(){
        // cancel(true) may interrupt the scan thread. A task cancelled before it finishes gets
        // onCancelled instead of onPostExecute, so the tiles are not updated afterwards.
        if(listFilesTask != null)
            listFilesTask.cancel(true);
    }

    /**
     * A granted permission leads to initData and the folder scan. A denial only shows a toast,
     * which leaves the counts empty.
     */
    public void initActivity(final Activity activity){
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{
                        READ_EXTERNAL_STORAGE
                }, new PermissionCallback(activity));
    }

    class PermissionCallback extends PermissionsResultAction {

        final Activity activity;

        PermissionCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onGranted() {
            initData();
        }

        @Override
        public void onDenied(String permission) {
            Utils.toast(activity, R.string.permission_denied);
        }
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once.
     */
    public void initData(){
        listFilesTask = new ListFilesTask();
        listFilesTask.execute();
    }

    @OnClick({R.id.ShowDownloadedFilesCategoryItemApk, R.id.ShowDownloadedFilesCategoryItemMedia,
            R.id.ShowDownloadedFilesCategoryItemDoc, R.id.ShowDownloadedFilesCategoryItemAll})
    public void onCategoryClick(View v){
        // The list matching the clicked tile's id is put under the key "files". It travels as a
        // Serializable extra, since both ArrayList and File are Serializable.
        Intent i = new Intent();
        switch (v.getId()){
            case R.id.ShowDownloadedFilesCategoryItemApk:
                i.putExtra("files", filesListApk.files);
                break;
            case R.id.ShowDownloadedFilesCategoryItemMedia:
                i.putExtra("files", filesListMedia.files);
                break;
            case R.id.ShowDownloadedFilesCategoryItemDoc:
                i.putExtra("files", filesListDoc.files);
                break;
            case R.id.ShowDownloadedFilesCategoryItemAll:
                i.putExtra("files", filesListAll.files);
                break;
        }
        i.setClass(getContext(), DownloadedFilesListActivity.class);
        getContext().startActivity(i);
    }

    // Sorts the files of the public Downloads folder into the categories
    private class ListFilesTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // listFiles lists only the top level of the folder, so files inside subfolders are not
            // scanned. The null checks cover a missing folder and a directory that cannot be read.
            File downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if(downPath != null)
            {
                File[] downloadedFiles = downPath.listFiles();
                if(downloadedFiles != null)
                {
                    String ext;
                    String path;
                    for(File f : downloadedFiles)
                    {
                        // A name with no extension is skipped and does not count even in All. For
                        // example, "report.pdf" gives "pdf" and is kept, while "README" gives an
                        // empty string and is skipped.
                        ext = FilenameUtils.getExtension(f.getAbsolutePath());
                        if(TextUtils.isEmpty(ext))
                            continue;
                        path = f.getPath();
                        if(TextUtils.isEmpty(path))
                            continue;
                        // Every kept file goes into All, and at most one other list. The else-if
                        // chain checks APK first, then image or video, then document. A file that
                        // matches none of these appears only in All.
                        filesListAll.files.add(f);
                        if(FileUtils2.isApk(path)){
                            filesListApk.files.add(f);
                        }else if(FileUtils2.isImageFile(path) || FileUtils2.isVideoFile(path)){
                            filesListMedia.files.add(f);
                        }else if(FileUtils2.isDocument(path)){
                            filesListDoc.files.add(f);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v){
            // This runs on the UI thread after the scan, so touching the tile views here is
            // allowed.
            itemApk.setItemCount(filesListApk.files.size());
            itemMedia.setItemCount(filesListMedia.files.size());
            itemDoc.setItemCount(filesListDoc.files.size());
            itemAll.setItemCount(filesListAll.files.size());
        }
    }

    /**
     * A holder for one category's files. Its list is the object handed to the intent.
     */
    private class FilesList{
        public ArrayList<File> files = new ArrayList<>();
    }

    /**
     * Writes a debug message under a fixed tag.
     */
    public void Log(String e){
        android.util.Log.d("ShowDownloadedFiles", e);
    }

}
