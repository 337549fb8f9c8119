/*
 * Saves the page in a browser tab to app-private storage and records it as a SavedPageItem, and
 * also lists, searches and clears those records. A save goes in order: check the URL, show a start
 * toast, build a new per-save folder, prepare the item, then run SavePageTask. The task downloads
 * through PageSaver in the background and, back on the UI thread, shows a toast and saves the item
 * only if the download succeeded. The query and clear methods are static and need no instance.
 */
package com.it.hophucquan.webbrowser.managers.db.sp;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.managers.db.sp.core.DummyCallBack;
import com.it.hophucquan.webbrowser.managers.db.sp.core.PageSaver;
import com.it.hophucquan.webbrowser.models.SavedPageItem;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.orm.SugarRecord;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * A manager to manage all saved pages
 */
public class SavedPageManager extends BaseManager {

    private UIController uiController;

    public SavedPageManager(UIController uiController) {
        this.uiController = uiController;
    }

    public void trySavePage(Tab tab) {
        // An empty URL stops here with a toast; nothing is created on disk.
        if (TextUtils.isEmpty(tab.getUrlToLoad())) {
            uiController.toast(uiController.getString(R.string.url_is_empty));
            return;
        }

        _trySavePage(tab);
    }

    /**
     * Replaced on every save; SavePageTask reads this field when it runs rather than holding its
     * own reference.
     */
    PageSaver pageSaver;

    private void _trySavePage(final Tab tab) {
        uiController.toast(uiController.getString(R.string.page_saving_started));
        pageSaver = new PageSaver(new DummyCallBack());
        final String url = tab.getUrlToLoad();
        // Current milliseconds make a per-save name, e.g. 12345 gives folder saved-12345 holding
        // saved-12345.html.
        final String folderName = "saved-" + System.currentTimeMillis();
        final String fileName = folderName + ".html";
        String cacheFolder = uiController.getApp().getFilesDir().getPath() + File.separator + "SavedPages";
        // A non-directory file at this path is deleted so the directory can be created in its
        // place.
        if (!new File(cacheFolder).exists() || !new File(cacheFolder).isDirectory()) {
            new File(cacheFolder).delete();
            new File(cacheFolder).mkdir();
        }

        String folderForThis = cacheFolder + File.separator + folderName;
        if (!new File(folderForThis).exists() || !new File(folderForThis).isDirectory()) {
            new File(folderForThis).delete();
            new File(folderForThis).mkdir();
        }

        final SavedPageItem item = new SavedPageItem();
        item.setTitle(tab.getTitle());
        item.setCreatedAt(new Date());
        // Favicon is taken from the WebView at the moment the save starts.
        item.setBitmap(Utils.getByte(tab.getWebView().getFavicon()));
        item.setPath(folderForThis + File.separator + fileName);
        item.setUrl(tab.getUrlToLoad());

        Log("starting task ");
        new SavePageTask(url, folderForThis, fileName, item).execute();
    }

    class SavePageTask extends AsyncTask<Void, Void, Boolean> {
        final String url;
        final String folderForThis;
        final String fileName;
        final SavedPageItem savedPageItem;

        SavePageTask(String url,
                     String folderForThis,
                     String fileName,
                     SavedPageItem savedPageItem) {

            this.url = url;
            this.folderForThis = folderForThis;
            this.fileName = fileName;
            this.savedPageItem = savedPageItem;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // PageSaver's boolean result becomes the success flag passed to onPostExecute.
            return pageSaver.getPage(url, folderForThis, fileName);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log("success: " + aBoolean);
            if (aBoolean) {
                uiController.toast(uiController.getString(R.string.page_saved_ok));
                savedPageItem.save();
            } else {
                uiController.toast(uiController.getString(R.string.page_saved_error));
            }
        }
    }

    public static List<SavedPageItem> getSavedPagesForSavedPagesActivity(int limit, int offset) {
        // Paging newest first by id, matching the history list's LIMIT/OFFSET scheme.
        return SugarRecord.findWithQuery(SavedPageItem.class,
                "SELECT * FROM SAVED_PAGE_ITEM ORDER BY id DESC LIMIT ? OFFSET ?",
                String.valueOf(limit), String.valueOf(offset));
    }

    static class ClearSavedPagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Removes the database rows only; this code does not touch the saved folders on disk.
            SugarRecord.deleteAll(SavedPageItem.class);
            return null;
        }
    }

    public static List<SavedPageItem> getSavedPageSuggestion(String text) {
        // Substring match on URL or title, newest first.
        return SugarRecord.findWithQuery(SavedPageItem.class,
                "SELECT * FROM SAVED_PAGE_ITEM WHERE URL LIKE ? OR TITLE LIKE ? ORDER BY id DESC",
                "%" + text + "%",
                "%" + text + "%");
    }

    public static void clearAll() {
        new ClearSavedPagesTask().execute();
    }
}
