/*
 * Checks the history manager, a shared singleton whose work runs as AsyncTasks. An inline executor
 * makes those tasks finish inside each call, so rows can be read right after saving. One test
 * covers how repeated, empty and distinct URLs are stored; the other covers moving an older SQLite
 * history database into the current store through init.
 */
package com.it.hophucquan.webbrowser.managers.db.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    private final HistoryManager history = HistoryManager.getInstance();

    @Before
    public void runTasksInPlace() {
        // Without this the tasks would run later, and the counts below would see no rows.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static HistoryItem stored(String url) {
        // Throws if no row has exactly this URL.
        return SugarRecord.find(HistoryItem.class, "URL = ?", url).get(0);
    }

    @Test
    public void aRevisitUpdatesItsRow() {
        history.saveHistory("https://a.example/page", "Page", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        history.saveHistory("https://b.example/", "B", null);
        history.saveHistory("https://a.example/page", "Page", null);
        // An empty URL is skipped, so five calls give three rows.
        history.saveHistory("", "No URL", null);
        history.saveHistory("https://a.example/", "Home", null);

        assertEquals(3, SugarRecord.count(HistoryItem.class));
        // URLs match exactly, so the site's root gets its own row apart from its page.
        assertEquals("Home", stored("https://a.example/").getTitle());
        assertEquals(1, stored("https://a.example/page").getVisitCount());
        // The revisit without a favicon keeps the bitmap stored by the first visit.
        assertNotNull(stored("https://a.example/page").getFavicon());
    }

    @Test
    public void theOldHistoryDatabaseIsMovedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the old database at version 1 with two rows, in the layout the move reads.
        SQLiteDatabase old = context.openOrCreateDatabase("history.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, url TEXT, title TEXT, date INTEGER, visit_count INTEGER)");
        old.execSQL("INSERT INTO history (url, title, date, visit_count) VALUES (?, ?, ?, ?)",
                new Object[]{"https://old.example/", "Old", 1000L, 4});
        old.execSQL("INSERT INTO history (url, title, date, visit_count) VALUES (?, ?, ?, ?)",
                new Object[]{"https://older.example/", "Older", 500L, 1});
        old.setVersion(1);
        old.close();

        history.init(context);
        // A second init must not copy the rows again: two rows, not four.
        history.init(context);
        assertEquals(2, SugarRecord.count(HistoryItem.class));
        HistoryItem item = stored("https://old.example/");
        assertEquals("Old", item.getTitle());
        // The old date column, in milliseconds, becomes the item's Date.
        assertEquals(1000L, item.getDate().getTime());
        assertEquals(4, item.getVisitCount());
        assertEquals(HistoryItem.HISTORY, item.getType());
    }
}
