/*
 * Stores visited pages in the HISTORY_ITEM table through SugarRecord and reads them back for
 * suggestions and the history list. Saves and clear-all are handed to AsyncTask subclasses so the
 * database write runs off the calling thread, while the query methods run on whatever thread calls
 * them. A save is an upsert keyed by URL: a known URL gets its visit count and date bumped, a new
 * one is inserted. The suggestion list ranks matches with VisitedComparator, which is shared as a
 * field.
 */
package com.it.hophucquan.webbrowser.managers.db.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.it.hophucquan.webbrowser.managers.BaseManager;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.it.hophucquan.webbrowser.utils.Utils;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HistoryManager extends BaseManager {
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static HistoryManager ourInstance = new HistoryManager();

    public static HistoryManager getInstance() {
        return ourInstance;
    }

    private HistoryManager() {
    }

    public void init(Context context) {
        new LegacyHistoryDatabase(context);
    }

    public void saveHistory(String url, String title, Bitmap favicon) {
        // Returns at once; the row is written later on a background thread, so a query made right
        // after this call may not see it yet.
        new SaveHistoryTask(url, title, favicon).execute();
    }

    private void _saveHistory(String url, String title, Bitmap favicon) {
        // An empty or null URL or title stores nothing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }

        // Stays empty when there is no favicon, but the setters below are only reached with a real
        // bitmap, so an existing favicon is never overwritten with empty bytes.
        byte[] favByte = new byte[0];
        if (favicon != null) {
            favByte = Utils.getByte(favicon);
        }

        List<HistoryItem> results;
        // Exact URL match; if several rows share the URL, only the first returned is updated.
        results = SugarRecord.findWithQuery(HistoryItem.class,
                "SELECT * FROM HISTORY_ITEM WHERE URL = ?",
                url);
        if (results.size() > 0) {
            // update item
            Log("updating visit_count and date");
            HistoryItem item = results.get(0);
            // The title is left as first stored; only date, count and possibly favicon change on a
            // revisit.
            item.setDate(new Date());
            item.setVisitCount(item.getVisitCount() + 1);
            if (favicon != null) {
                Log("setting favicon");
                item.setFavicon(favByte);
            }
            item.update();
        } else {
            // create item
            Log("inserting");

            HistoryItem item = new HistoryItem();
            item.setKey(UUID.randomUUID().toString());
            item.setUrl(url);
            item.setTitle(title);
            // Starts at 0, so the first revisit makes the count 1.
            item.setVisitCount(0);
            item.setType(HistoryItem.HISTORY);
            item.setDate(new Date());

            if (favicon != null) {
                Log("setting favicon");
                item.setFavicon(favByte);
            }
            item.save();
        }
    }

    public List<HistoryItem> getHistorySuggestion(String historyOrBookmark) {
        // Substring match on URL or title, newest insert first by id; any % or _ in the input also
        // acts as a LIKE wildcard.
        return SugarRecord.findWithQuery(HistoryItem.class,
                "SELECT * FROM HISTORY_ITEM WHERE URL LIKE ? OR TITLE LIKE ? ORDER BY id DESC",
                "%" + historyOrBookmark + "%",
                "%" + historyOrBookmark + "%");
    }

    public List<HistoryItem> getHistorySuggestionLimitedForSuggestionList(String historyOrBookmark) {
        // Takes up to 250 unordered matches, sorts them by visitedComparator, then keeps only the
        // top two. Ranking is therefore among those 250, not the whole table.
        List<HistoryItem> tmpResults = SugarRecord.findWithQuery(HistoryItem.class,
                "SELECT * FROM HISTORY_ITEM WHERE URL LIKE ? OR TITLE LIKE ? LIMIT ?",
                "%" + historyOrBookmark + "%",
                "%" + historyOrBookmark + "%",
                String.valueOf(250));
        Collections.sort(tmpResults, visitedComparator);
        int i = 0;
        ArrayList<HistoryItem> lastResults = new ArrayList<>();
        for (HistoryItem item : tmpResults) {
            lastResults.add(item);
            i++;
            // Caps the result at two items, fewer if fewer matched.
            if (i >= 2)
                break;
        }
        tmpResults.clear();
        return lastResults;
    }

    public void clearAll() {
        new ClearHistoryTask().execute();
    }

    public List<HistoryItem> getHistoryForHistoryActivity(
            int limit, int offset) {
        // Paging newest first, e.g. limit 20 and offset 40 returns the 41st to 60th most recently
        // inserted rows.
        return SugarRecord.findWithQuery(HistoryItem.class,
                "SELECT * FROM HISTORY_ITEM ORDER BY id DESC LIMIT ? OFFSET ?",
                String.valueOf(limit), String.valueOf(offset));
    }

    Comparator visitedComparator = new VisitedComparator();

    public static void deleteAll() {
        SugarRecord.deleteAll(HistoryItem.class);
    }

    /**
     * Orders by visit count descending, then by date descending on a tie. Counts 3 and 5 give
     * compare = 5 - 3 = 2, so the 5-visit item sorts first. With equal counts, the later date
     * sorts first.
     */
    class VisitedComparator implements Comparator {
        @Override
        public int compare(Object historyModel1, Object historyModel2) {
            HistoryItem h1 = (HistoryItem) historyModel1;
            HistoryItem h2 = (HistoryItem) historyModel2;
            int visit = h2.getVisitCount() - h1.getVisitCount();
            if (visit == 0) {
                if (h2.getDate().getTime() > h1.getDate().getTime()) {
                    return 1;
                } else if (h2.getDate().getTime() < h1.getDate().getTime()) {
                    return -1;
                }
            }
            return visit;
        }
    }

    class ClearHistoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SugarRecord.deleteAll(HistoryItem.class);
            return null;
        }
    }

    class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captures the arguments so the background run uses the values given at call time.
         */
        final String url;
        final String title;
        final Bitmap favicon;

        SaveHistoryTask(String url, String title, Bitmap favicon) {
            this.url = url;
            this.title = title;
            this.favicon = favicon;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            _saveHistory(url, title, favicon);
            return null;
        }
    }
}
