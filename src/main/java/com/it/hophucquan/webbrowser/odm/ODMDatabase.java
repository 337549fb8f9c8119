/*
 * Keeps the downloads table that ODM drives: insert adds a WAITING row keyed by a random did, and
 * the set methods move it through RUNNING, progress updates and COMPLETED, or to PAUSED, CANCELLED
 * or ERROR. The cursor queries feed the download lists and ODM's own lookups of url and path.
 * Every write matches rows by did, and each returned cursor is the caller's to close.
 */
package com.it.hophucquan.webbrowser.odm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads table of the download manager. Each row is one download, found by its did.
 */
public class ODMDatabase extends SQLiteOpenHelper {

    public static final String STATE_WAITING = "WAITING";
    public static final String STATE_RUNNING = "RUNNING";
    public static final String STATE_PAUSED = "PAUSED";
    public static final String STATE_COMPLETED = "COMPLETED";
    public static final String STATE_CANCELLED = "CANCELLED";
    public static final String STATE_ERROR = "ERROR";

    private static final String DATABASE_NAME = "odm.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "downloads";

    private static ODMDatabase ourInstance;

    private final Context context;

    /**
     * One helper per Application: a new one (each Robolectric test starts one) opens its own files.
     */
    public static synchronized ODMDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares Application contexts, so a new Application gets a fresh helper instead of one
        // bound to the old context.
        if (ourInstance == null || ourInstance.context != app) {
            ourInstance = new ODMDatabase(app);
        }
        return ourInstance;
    }

    private ODMDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * filesize is 0 while the server has not told the size; date is when the row was added or,
     * once completed, when it finished.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "did TEXT NOT NULL UNIQUE, "
                + "filename TEXT, "
                + "path TEXT, "
                + "url TEXT, "
                + "state TEXT, "
                + "progress INTEGER DEFAULT 0, "
                + "filesize INTEGER DEFAULT 0, "
                + "dltotal INTEGER DEFAULT 0, "
                + "date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every download row on a version change; files already on
        // disk stay where they are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insert(String did, String fileName, String path, String url) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("filename", fileName);
        values.put("path", path);
        values.put("url", url);
        values.put("state", STATE_WAITING);
        values.put("progress", 0);
        values.put("filesize", 0);
        values.put("dltotal", 0);
        // date starts as the insert time; setCompleted overwrites it with the finish time.
        values.put("date", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every download that is not completed, including paused, cancelled and failed ones.
     */
    public Cursor getRunningDownloadCursor() {
        // Newest insert first, since _id grows with each insert.
        return getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE state != ? ORDER BY _id DESC",
                new String[]{STATE_COMPLETED});
    }

    /**
     * Completed downloads, newest first, at most limit rows.
     */
    public Cursor getCompletedDownloadCursor(int limit) {
        // limit is bound as text and SQLite converts it for LIMIT, so limit 5 yields the five
        // latest finished rows, with _id breaking ties in date.
        return getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE state = ? ORDER BY date DESC, _id DESC LIMIT ?",
                new String[]{STATE_COMPLETED, String.valueOf(limit)});
    }

    public Cursor getDownloadCursor(String did) {
        return getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " WHERE did = ?", new String[]{did});
    }

    /**
     * A completed row keeps its state, so a late pause or cancel cannot undo a finished download.
     */
    public void setState(String did, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        // For a finished or unknown did the update matches zero rows, with no error.
        getWritableDatabase().update(TABLE, values, "did = ? AND state != ?",
                new String[]{did, STATE_COMPLETED});
    }

    /**
     * dltotal is the bytes already written and filesize the expected total, or 0 when unknown; ODM
     * resuming with 400 bytes on disk and a 206 reply of 600 bytes stores dltotal 400, filesize
     * 1000, progress 40.
     */
    public void setRunning(String did, int progress, long dltotal, long filesize) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_RUNNING);
        values.put("progress", progress);
        values.put("dltotal", dltotal);
        values.put("filesize", filesize);
        getWritableDatabase().update(TABLE, values, "did = ?", new String[]{did});
    }

    /**
     * Leaves state and filesize untouched; ODM calls it only when the percent changes, or about
     * once a second while the size is unknown.
     */
    public void setProgress(String did, int progress, long dltotal) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        values.put("dltotal", dltotal);
        getWritableDatabase().update(TABLE, values, "did = ?", new String[]{did});
    }

    /**
     * The final byte count becomes both dltotal and filesize, so a download of unknown size gets
     * its real size here.
     */
    public void setCompleted(String did, long filesize) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_COMPLETED);
        values.put("progress", 100);
        values.put("dltotal", filesize);
        values.put("filesize", filesize);
        values.put("date", System.currentTimeMillis());
        getWritableDatabase().update(TABLE, values, "did = ?", new String[]{did});
    }

    /**
     * Puts the row back to the start: waiting, nothing downloaded.
     */
    public void reset(String did) {
        ContentValues values = new ContentValues();
        // Keeps filename, path, url and date; ODM.downloadAgain then starts a run without resume,
        // which rewrites the file from byte 0.
        values.put("state", STATE_WAITING);
        values.put("progress", 0);
        values.put("dltotal", 0);
        values.put("filesize", 0);
        getWritableDatabase().update(TABLE, values, "did = ?", new String[]{did});
    }

    public void delete(String did) {
        // Removes only the row; ODM.delete deletes the file first, while it can still read the
        // path.
        getWritableDatabase().delete(TABLE, "did = ?", new String[]{did});
    }
}
