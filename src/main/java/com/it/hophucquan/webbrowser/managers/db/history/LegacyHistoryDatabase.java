package com.it.hophucquan.webbrowser.managers.db.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.it.hophucquan.webbrowser.managers.CPM;
import com.it.hophucquan.webbrowser.models.HistoryItem;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The history database of older versions. Constructing it moves its rows into HistoryItem once,
 * when that database exists and the history has not been migrated yet.
 */
public class LegacyHistoryDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "history.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_HISTORY = "history";
    private static final String KEY_ID = "_id";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    /**
     * Time of the last visit in milliseconds.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_VISIT_COUNT = "visit_count";

    public LegacyHistoryDatabase(Context context) {
        // The SQLiteOpenHelper constructor does not open or create the file, so the exists check
        // below still sees only an old database.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        CPM cpm = new CPM(context);
        // The exists check must come before any getReadableDatabase call, which would create an
        // empty history.db.
        if (!cpm.isHistoryMigrated() && context.getDatabasePath(DATABASE_NAME).exists()) {
            migrate();
            // The flag is set only after migrate returns. If the old file is missing, nothing is
            // marked, and the file is checked again on the next start.
            cpm.historyMigrated();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is opened and absent, which the exists check keeps from
        // happening during migration.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " ("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_URL + " TEXT, "
                + KEY_TITLE + " TEXT, "
                + KEY_DATE + " INTEGER, "
                + KEY_VISIT_COUNT + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There was only ever version 1, and the database is only read now.
    }

    /**
     * Oldest first, so the newest visits get the highest ids, which the history list shows first.
     */
    private void migrate() {
        List<HistoryItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_HISTORY,
                new String[]{KEY_URL, KEY_TITLE, KEY_DATE, KEY_VISIT_COUNT},
                null, null, null, null, KEY_DATE + " ASC");
        try {
            while (cursor.moveToNext()) {
                HistoryItem item = new HistoryItem();
                // The old _id is not carried over; each row gets a new random key.
                item.setKey(UUID.randomUUID().toString());
                item.setUrl(cursor.getString(0));
                item.setTitle(cursor.getString(1));
                item.setDate(new Date(cursor.getLong(2)));
                item.setVisitCount(cursor.getInt(3));
                item.setType(HistoryItem.HISTORY);
                items.add(item);
            }
        } finally {
            cursor.close();
            // The old database is closed before the Sugar write, so both are not open at once.
            close();
        }
        // All rows are saved in one transaction; an empty cursor saves nothing.
        SugarRecord.saveInTx(items);
    }
}
