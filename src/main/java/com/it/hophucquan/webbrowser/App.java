package com.it.hophucquan.webbrowser;

import android.content.Intent;

import com.it.hophucquan.webbrowser.managers.AdBlockManager;
import com.it.hophucquan.webbrowser.managers.JsManager;
import com.it.hophucquan.webbrowser.managers.db.bookmark.BookmarkManager;
import com.it.hophucquan.webbrowser.managers.db.history.HistoryManager;
import com.it.hophucquan.webbrowser.models.BookmarkItem;
import com.it.hophucquan.webbrowser.models.DialItem;
import com.it.hophucquan.webbrowser.odm.ODM;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.orm.SugarApp;
import com.orm.SugarRecord;

import java.util.Date;

/**
 * Sets up the database (SugarApp does that in its onCreate) and the app-wide managers, and puts
 * in the rows the code expects: the root bookmark folder and the default speed-dial items.
 */
public class App extends SugarApp {

    /**
     * Name and URL of each default speed-dial item, in dial order.
     */
    private static final String[][] DEFAULT_DIAL_ITEMS = {
            {"Google", "https://www.google.com"},
            {"YouTube", "https://www.youtube.com"},
            {"Wikipedia", "https://www.wikipedia.org"},
            {"Facebook", "https://www.facebook.com"},
            {"Twitter", "https://twitter.com"},
            {"Amazon", "https://www.amazon.com"}
    };

    @Override
    public void onCreate() {
        // SugarApp opens the database in its onCreate, so this call must come before any manager
        // init or seed below.
        super.onCreate();

        ThemeController.getInstance().init(this);
        ODM.getInstance().init(this);
        AdBlockManager.getInstance().init(this);
        JsManager.getInstance().init(this);
        // The root folder comes first: the bookmark migration that BookmarkManager.init starts
        // inserts rows on another thread, and one of them must not take id 1.
        seedBookmarkRoot();
        BookmarkManager.getInstance().init(this);
        HistoryManager.getInstance().init(this);
        seedDialItems();
    }

    /**
     * The bookmark list opens folder 1, and the folder chooser starts from its parent 0.
     */
    private void seedBookmarkRoot() {
        // Checked on every start, so the root is created only on the first run or after its row is
        // gone.
        if (SugarRecord.findById(BookmarkItem.class, 1L) == null) {
            BookmarkItem root = new BookmarkItem();
            // The id is set by hand so the root is row 1 even when other bookmark rows already
            // exist.
            root.setId(1L);
            root.setName(getString(R.string.bottom_menu_bookmarks));
            root.setIsFolder();
            root.setParent(0);
            root.setCreatedAt(new Date());
            root.save();
        }
    }

    /**
     * Fills in the six default dial items, but only while the table is empty. Deleting every item
     * brings the defaults back on the next start.
     */
    private void seedDialItems() {
        if (SugarRecord.count(DialItem.class) == 0) {
            for (int i = 0; i < DEFAULT_DIAL_ITEMS.length; i++) {
                DialItem item = new DialItem();
                item.setName(DEFAULT_DIAL_ITEMS[i][0]);
                item.setUrl(DEFAULT_DIAL_ITEMS[i][1]);
                // Position and key are both the array index, from 0 for Google to 5 for Amazon.
                item.setPosition(i);
                item.setKey(i);
                item.save();
            }
            // DialItemsManager reloads its list on this broadcast.
            sendBroadcast(new Intent("com.it.hophucquan.webbrowser.intent.INTENT_DIAL_ITEMS_SAVED"));
        }
    }
}
