/*
 * Moves bookmarks from the older bookmarks.dat file into the BookmarkManager table once. The
 * constructor checks a migrated flag in CPM. If the flag is not set, a background thread reads the
 * file, where each line is a JSON object, into a map keyed by URL. It then adds each non-folder
 * entry as a bookmark under parent 1 and sets the flag. If the file does not exist, nothing is
 * migrated and the flag stays unset, so the next construction checks again.
 */
package com.it.hophucquan.webbrowser.managers.db.bookmark;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.it.hophucquan.webbrowser.managers.CPM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bookmark manager, which holds a list of bookmarks.
 */
public class LegacyBookmarkManager {

    // Constants for bookmarks
    private static final String TITLE = "title";
    /**
     * These are the JSON keys read from each line of the file.
     */
    private static final String URL = "url";
    private static final String FOLDER = "folder";
    private static final String ORDER = "order";

    private static final String TAG = "LegacyBookMark";

    private static final String FILE_BOOKMARKS = "bookmarks.dat";
    /**
     * Holds the flag that records whether migration has run.
     */
    private CPM cpm;

    // File directory
    private File mFilesDir;
    /**
     * Stays null when migration was already done, since nothing is loaded then.
     */
    private Map<String, LegacyBookmarkItem> mBookmarksMap;

    public LegacyBookmarkManager(@NonNull Context context) {
        cpm = new CPM(context);

        if (!cpm.isBookmarksMigrated()) {
            // Files directory
            mFilesDir = context.getFilesDir();

            // Initialize bookmarks
            initBookmarks();
        }

    }

    private void initBookmarks() {
        // The file read and the database writes run off the caller's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                _initBookmarks();
            }

        }).start();
    }

    /**
     * Load bookmarks from disk and migrate them.
     */
    private void _initBookmarks() {
        Map<String, LegacyBookmarkItem> bookmarksMap = new HashMap<>();
        File f = new File(mFilesDir, FILE_BOOKMARKS);
        InputStream iStream = null;
        BufferedReader bufReader = null;
        try {
            if (f.exists() && f.isFile()) {
                iStream = new FileInputStream(f);
                bufReader = new BufferedReader(new InputStreamReader(iStream));
                String line;
                while ((line = bufReader.readLine()) != null) {
                    try {
                        // A line that is not valid JSON or lacks a key is logged and skipped; the
                        // other lines are still read.
                        JSONObject bookmarkObject = new JSONObject(line);
                        LegacyBookmarkItem bookmarkItem = new LegacyBookmarkItem();

                        bookmarkItem.setTitle(bookmarkObject.getString(TITLE));
                        bookmarkItem.setUrl(bookmarkObject.getString(URL));
                        bookmarkItem.setFolder(bookmarkObject.getString(FOLDER));
                        bookmarkItem.setOrder(bookmarkObject.getInt(ORDER));

                        // Keyed by URL, so when two lines share a URL the later one wins.
                        bookmarksMap.put(bookmarkObject.getString(URL), bookmarkItem);
                    } catch (JSONException e) {
                        Log.e(TAG, "Can't parse line " + line, e);
                    }
                }
                mBookmarksMap = bookmarksMap;
                migrateBookmarks();
            }
        } catch (IOException e) {
            // On a read error, whatever lines were parsed so far are still migrated.
            Log.e(TAG, "Error reading the bookmarks file", e);
            mBookmarksMap = bookmarksMap;
            migrateBookmarks();
        } finally {
            IOUtils.closeQuietly(bufReader);
            IOUtils.closeQuietly(iStream);
        }
    }

    private void migrateBookmarks() {
        // Sorted so non-folders are added first, by title without regard to case.
        List<LegacyBookmarkItem> bookmarks = getAllBookmarks(true);
        for(LegacyBookmarkItem b: bookmarks) {
            if(!b.isFolder()) {
                Log.d(TAG, "migrating: " + b);
                try {
                    // A failure on one item is ignored so the rest still migrate.
                    long result = BookmarkManager.getInstance().addItem(b.getTitle(), b.getUrl(), 1, b.getBitmap());
                    Log.d(TAG, "result: " + result);
                } catch (Exception e) {
                }
            }
        }
        // Set only after the loop, whether or not each item succeeded.
        cpm.bookmarksMigrated();
    }

    /**
     * @return Returns all the bookmarks in the manager, sorted if requested
     */
    @NonNull
    public synchronized List<LegacyBookmarkItem> getAllBookmarks(boolean sort) {
        // Copies the map values so sorting does not touch the map.
        List<LegacyBookmarkItem> bookmarks = new ArrayList<>(mBookmarksMap.values());
        if(sort) {
            Collections.sort(bookmarks, new SortIgnoreCase());
        }
        return bookmarks;
    }

    private static class SortIgnoreCase implements Comparator<LegacyBookmarkItem> {
        @Override
        public int compare(@Nullable LegacyBookmarkItem b1, @Nullable LegacyBookmarkItem b2) {
            // A null on either side counts as equal.
            if (b1 == null || b2 == null) {
                return 0;
            }

            if (b1.isFolder() == b2.isFolder()) {
                // Titles of the same kind are compared in lower case under the default locale, so
                // "apple" sorts before "Banana".
                String title1 = b1.getTitle().toLowerCase(Locale.getDefault());
                String title2 = b2.getTitle().toLowerCase(Locale.getDefault());
                return title1.compareTo(title2);
            }
            else {
                if (b1.isFolder()) {
                    // Folders sort after plain bookmarks.
                    return 1;
                }
                else {
                    return -1;
                }
            }
        }

    }
}
