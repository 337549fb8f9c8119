/*
 * Stores bookmarks and folders in the BOOKMARK_ITEM table as a tree, where PARENT holds the id of
 * the containing folder. It is used through a single shared instance. init creates a
 * LegacyBookmarkManager, which copies bookmarks from an older file into this table under parent 1.
 * delete removes folders recursively, and deleteAll keeps row 1.
 */
package com.it.hophucquan.webbrowser.managers.db.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

public class BookmarkManager extends BaseManager {

    //=====================LEGACY MIGRATION START============================ //

    private LegacyBookmarkManager legacyBookmarkManager;
    //=====================LEGACY MIGRATION END============================ //

    private static BookmarkManager ourInstance = new BookmarkManager();

    public static BookmarkManager getInstance() {
        return ourInstance;
    }

    private BookmarkManager() {
    }
    
    /**
     * Building the legacy manager here starts the one-time migration.
     */
    public void init(Context context) {
        //=====================LEGACY MIGRATION START============================ //
        legacyBookmarkManager = new LegacyBookmarkManager(context);
        //=====================LEGACY MIGRATION END============================ //
    }

    /**
     * Walks the folder tree depth first and adds each folder before its subfolders, tagged with
     * its depth. The excluded folder and everything under it are left out; for example, excluding
     * folder 5 also skips its child folder 8.
     */
    public void getAllFolders(long folder, List<BookmarkItem> OUT_parents, long exceptFolderId, int level) {
        List<BookmarkItem> bookmarks = getBookmarksByParent(folder);
        for (BookmarkItem b : bookmarks) {
            if (b.isFolder()) {
                if (b.getId() == exceptFolderId) {
                    // do nothing
                } else {
                    b.setLevel(level);
                    OUT_parents.add(b);
                    getAllFolders(b.getId(), OUT_parents, exceptFolderId, level + 1);
                }
            }
        }
    }

    public List<BookmarkItem> getBookmarksByParent(long parent) {
        // Children come back ordered by creation time.
        return SugarRecord.findWithQuery(BookmarkItem.class, "SELECT * FROM BOOKMARK_ITEM WHERE PARENT = ? ORDER BY CREATED_AT", String.valueOf(parent));
    }

    public void addFolder(String name, long parent) {
        String folderName;
        if(TextUtils.isEmpty(name)) {
            folderName = "Untitled";
        } else {
            folderName = name;
        }
        BookmarkItem b = new BookmarkItem();
        b.setName(folderName);
        b.setIsFolder();
        b.setCreatedAt(new Date());
        b.setParent(parent);
        b.save();
    }

    public long addItem(String title, String url, long folder, Bitmap favicon) {
        BookmarkItem b = new BookmarkItem();
        b.setName(title);
        b.setCreatedAt(new Date());
        b.setUrl(url);
        b.setParent(folder);
        b.setBitmap(Utils.getByte(favicon));
        // Returns the id that save gives the new row.
        return b.save();
    }

    public static String getNameById(long id) {
        BookmarkItem b = SugarRecord.findById(BookmarkItem.class, id);
        if(b == null) return null;
        return b.getName();
    }

    public long isBookmarked(String url) {
        // -1 means not bookmarked, both for an empty URL and for no match.
        if(TextUtils.isEmpty(url)) return -1;
        List<BookmarkItem> results = SugarRecord.findWithQuery(BookmarkItem.class, "SELECT * FROM BOOKMARK_ITEM WHERE URL = ?", url);
        if(results.size() > 0) {
            return results.get(0).getId();
        } else {
            return -1;
        }
    }

    /**
     * Deletes a bookmark, or a folder with everything in it.
     */
    public void delete(long id) {
        BookmarkItem willDelete = SugarRecord.findById(BookmarkItem.class, id);
        Log.d("LegacyBookmarkManager", "willDelete: " + willDelete);
        if (willDelete != null) {
            if (willDelete.isFolder()) {
                // Children are removed before their folder, so nested folders are cleared
                // bottom-up.
                for (BookmarkItem child : getBookmarksByParent(id)) {
                    delete(child.getId());
                }
            }
            willDelete.delete();
        }
    }

    public void deleteAll() {
        for (BookmarkItem b : SugarRecord.listAll(BookmarkItem.class)) {
            // Row id 1 survives; migrated bookmarks are placed under parent 1.
            if (b.getId() != 1) {
                b.delete();
            }
        }
    }

}
