package com.it.hophucquan.webbrowser.odm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.it.hophucquan.webbrowser.managers.BaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

/**
 * The download manager. Each download runs on its own thread, keeps its row in ODMDatabase up to
 * date and announces its changes with the BROADCAST_ACTION_* broadcasts.
 */
public class ODM extends BaseManager {

    public static final String BROADCAST_ACTION_STARTED = "dk.ozgur.odm.BROADCAST_ACTION_STARTED";
    public static final String BROADCAST_ACTION_PROGRESS = "dk.ozgur.odm.BROADCAST_ACTION_PROGRESS";
    public static final String BROADCAST_ACTION_FINISHED = "dk.ozgur.odm.BROADCAST_ACTION_FINISHED";
    public static final String BROADCAST_ACTION_CANCELLED = "dk.ozgur.odm.BROADCAST_ACTION_CANCELLED";
    public static final String BROADCAST_ACTION_PAUSED = "dk.ozgur.odm.BROADCAST_ACTION_PAUSED";
    public static final String BROADCAST_ACTION_ERROR = "dk.ozgur.odm.BROADCAST_ACTION_ERROR";

    /**
     * In milliseconds: 30 s for connecting and 30 s for each read.
     */
    private static final int TIMEOUT = 30000;
    private static final int BUFFER_SIZE = 8192;
    /**
     * While the size is unknown the percentage never changes, so progress is sent this often.
     */
    private static final long UNKNOWN_SIZE_PROGRESS_INTERVAL = 1000;

    /**
     * Created eagerly, but context and db stay null until init() runs, so init() must come before
     * any download call.
     */
    private static ODM ourInstance = new ODM();

    private Context context;
    private ODMDatabase db;
    /**
     * Maps a did to its current run. Every access holds this map's lock, and a did has at most one
     * entry.
     */
    private final HashMap<String, Transfer> transfers = new HashMap<>();

    public static ODM getInstance() {
        return ourInstance;
    }

    private ODM() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        db = ODMDatabase.getInstance(this.context);
    }

    /**
     * The decoded last path segment of the url, with the characters a file name cannot hold
     * replaced; when the url has no path, the name URLUtil guesses.
     */
    public static String guessFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = URLUtil.guessFileName(url, null, null);
        }
        // For example, ".../a%3Fb:c.txt" decodes to "a?b:c.txt" and becomes "a_b_c.txt".
        return name.replaceAll("[/\\\\:*?\"<>|]", "_");
    }

    /**
     * Downloads url into dir/fileName; an empty fileName is guessed from the url.
     */
    public void download(String dir, String fileName, String url) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = guessFileName(url);
        }
        String did = UUID.randomUUID().toString();
        // The row is inserted before the thread starts so run() finds its url and path.
        db.insert(did, fileName, new File(dir, fileName).getPath(), url);
        start(did, false);
    }

    public void pause(String did) {
        // Halting first means the thread cannot write RUNNING or progress after PAUSED is set.
        // setState leaves a COMPLETED row as it is.
        stop(did);
        db.setState(did, ODMDatabase.STATE_PAUSED);
        send(BROADCAST_ACTION_PAUSED);
    }

    /**
     * Continues from the bytes already in the file.
     */
    public void resume(String did) {
        synchronized (transfers) {
            // A live run already exists. A second one would write the same file at the same time.
            if (transfers.containsKey(did)) {
                return;
            }
        }
        db.setState(did, ODMDatabase.STATE_WAITING);
        start(did, true);
    }

    /**
     * Stops the download and drops the part already downloaded. The row stays, as CANCELLED, so
     * it can be downloaded again.
     */
    public void cancel(String did) {
        // Halted before the file is deleted, so the run cannot write into it or create it again.
        stop(did);
        String path = getPath(did);
        if (path != null) {
            new File(path).delete();
        }
        db.setState(did, ODMDatabase.STATE_CANCELLED);
        send(BROADCAST_ACTION_CANCELLED);
    }

    public void downloadAgain(String did) {
        stop(did);
        // resume is false, so the new run truncates the old file instead of appending to it.
        db.reset(did);
        start(did, false);
    }

    /**
     * Removes the download's row and its file.
     */
    public void delete(String did) {
        stop(did);
        String path = getPath(did);
        if (path != null) {
            new File(path).delete();
        }
        db.delete(did);
    }

    /**
     * Stops every transfer; they are left PAUSED so they can be resumed later.
     */
    public void onDestroy() {
        ArrayList<Transfer> stopped;
        synchronized (transfers) {
            // Copied and cleared under the lock; the runs are halted outside it so no run's lock
            // is held together with the map's.
            stopped = new ArrayList<>(transfers.values());
            transfers.clear();
        }
        for (Transfer transfer : stopped) {
            transfer.halt();
            db.setState(transfer.did, ODMDatabase.STATE_PAUSED);
        }
    }

    private void start(String did, boolean resume) {
        Transfer transfer = new Transfer(did, resume);
        synchronized (transfers) {
            // This replaces any earlier entry for the did. The finally block of an older run then
            // leaves this entry alone.
            transfers.put(did, transfer);
        }
        transfer.start();
    }

    private void stop(String did) {
        Transfer transfer;
        synchronized (transfers) {
            transfer = transfers.remove(did);
        }
        if (transfer != null) {
            transfer.halt();
        }
    }

    private String getPath(String did) {
        Cursor cursor = db.getDownloadCursor(did);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("path"));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private void send(String action) {
        context.sendBroadcast(new Intent(action));
    }

    private static int percent(long done, long total) {
        // For example, 512 of 2048 bytes is 25. With total 0 (size unknown) the result is always
        // 0. done * 100 is computed as long, so large files do not overflow.
        return total > 0 ? (int) (done * 100 / total) : 0;
    }

    /**
     * One run of a download. Once halt() has returned, the thread writes neither the file nor
     * the row again, so the caller may change both.
     */
    private class Transfer extends Thread {
        final String did;
        private final boolean resume;
        /**
         * Guarded by this Transfer's monitor. Every file or row write checks it under the same
         * lock, which is what backs halt()'s promise.
         */
        private boolean stopped;

        Transfer(String did, boolean resume) {
            this.did = did;
            this.resume = resume;
        }

        synchronized void halt() {
            stopped = true;
        }

        @Override
        public void run() {
            String url;
            String path;
            Cursor cursor = db.getDownloadCursor(did);
            try {
                // The row was deleted before the run began, so the run ends without touching
                // anything.
                if (!cursor.moveToFirst()) {
                    return;
                }
                url = cursor.getString(cursor.getColumnIndex("url"));
                path = cursor.getString(cursor.getColumnIndex("path"));
            } finally {
                cursor.close();
            }

            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                File file = new File(path);
                // Only a resume continues from the bytes on disk; a fresh or repeated download
                // starts at 0.
                long done = resume && file.exists() ? file.length() : 0;

                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                // Any 4xx or 5xx ends the run as ERROR.
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // A server that ignores Range sends the whole file again.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                // getContentLength() is -1 when the size is unknown or does not fit in an int, and
                // then total stays 0. Example: resuming at 1000 bytes with a 206 response of
                // length 4000 gives a total of 5000.
                int length = connection.getContentLength();
                long total = length >= 0 ? done + length : 0;
                in = connection.getInputStream();

                int lastPercent = percent(done, total);
                synchronized (this) {
                    // A halted run must not open the file: that would truncate what a newer run
                    // writes, or leave an empty file after cancel or delete.
                    if (stopped) {
                        return;
                    }
                    // Appends only when continuing a partial file. Otherwise an existing file is
                    // truncated.
                    out = new FileOutputStream(file, done > 0);
                    db.setRunning(did, lastPercent, done, total);
                }
                // Broadcasts go out after the lock is released so receivers never wait on the
                // writing thread.
                send(BROADCAST_ACTION_STARTED);

                long lastUpdate = System.currentTimeMillis();
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    boolean changed;
                    synchronized (this) {
                        if (stopped) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = percent(done, total);
                        long now = System.currentTimeMillis();
                        // With a known size, the row and broadcast change only when the whole
                        // percent moves, at most about 100 times. With an unknown size they change
                        // once per interval.
                        changed = total > 0 ? percent != lastPercent
                                : now - lastUpdate >= UNKNOWN_SIZE_PROGRESS_INTERVAL;
                        if (changed) {
                            db.setProgress(did, percent, done);
                            lastPercent = percent;
                            lastUpdate = now;
                        }
                    }
                    if (changed) {
                        send(BROADCAST_ACTION_PROGRESS);
                    }
                }
                // Closed before the row says COMPLETED so every byte is on disk by then.
                out.close();

                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    db.setCompleted(did, done);
                }
                send(BROADCAST_ACTION_FINISHED);
            } catch (IOException | ClassCastException e) {
                // ClassCastException: the url is not http(s), e.g. ftp.
                Log("download " + did + " failed: " + e);
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    // Skipped for a halted run, so a pause, cancel or delete that follows the halt
                    // keeps its own state.
                    db.setState(did, ODMDatabase.STATE_ERROR);
                }
                send(BROADCAST_ACTION_ERROR);
            } finally {
                // Null streams are ignored. out may already be closed, and closing it again is
                // harmless.
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (transfers) {
                    // Removes only its own entry, never a newer run that start() registered for
                    // the same did.
                    if (transfers.get(did) == this) {
                        transfers.remove(did);
                    }
                }
            }
        }
    }
}
