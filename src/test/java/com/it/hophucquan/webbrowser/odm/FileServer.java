/*
 * A local HTTP server for the download tests that can serve a file in two parts, or not at all,
 * until the test lets it go on. The test sets holdAt, honourRange and the files; the handler
 * threads read them and take permits from the shared semaphore. release() and stop() give permits
 * back. The ranges list shows which resume requests came in. Static helpers build test data and
 * read download rows from the ODM database, polling until a column holds the expected value.
 */
package com.it.hophucquan.webbrowser.odm;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves byte arrays over HTTP on 127.0.0.1. The next request without a Range header can be held: after holdAt
 * bytes (0: before the headers) it waits for a release().
 */
public class FileServer {
    /**
     * Every Range header received, in order, whether or not it was honoured.
     */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Used once: -1 means no hold, 0 holds before the headers, and N above 0 holds after N bytes
     * of the body.
     */
    public final AtomicInteger holdAt = new AtomicInteger(-1);
    /**
     * When false, a ranged request still gets the whole file with status 200.
     */
    public volatile boolean honourRange = true;
    /**
     * Starts with no permits, so a held response waits until release() or stop() gives one.
     */
    private final Semaphore gate = new Semaphore(0);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a new request be answered while an older one is still held.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (InterruptedException ignored) {
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException, InterruptedException {
        byte[] data = files.get(ex.getRequestURI().getPath());
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int hold = -1;
        if (range != null) {
            ranges.add(range);
            if (honourRange) {
                // Keeps only the digits, so it expects the form bytes=N-: "bytes=100000-" gives
                // 100000.
                from = Integer.parseInt(range.replaceAll("\\D", ""));
            }
        } else {
            // getAndSet uses the hold up, so only the first request without a Range header is
            // held, and a test can poll holdAt to see that request arrive.
            hold = holdAt.getAndSet(-1);
        }
        if (hold == 0) {
            // Waits up to 10 seconds and then goes on even with no permit.
            gate.tryAcquire(10, TimeUnit.SECONDS);
        }
        // Example: 200000 bytes from 100000 gives 206 with a length of 100000; a range that is
        // ignored gives 200 and all 200000.
        ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        OutputStream out = ex.getResponseBody();
        // A hold above 0 only happens on a request without a Range header, so from is 0 here: the
        // first hold bytes are sent and flushed, the server waits, then sends the rest.
        if (hold > 0) {
            out.write(data, from, hold);
            out.flush();
            gate.tryAcquire(10, TimeUnit.SECONDS);
            from = hold;
        }
        // Sends the rest of the body; closing the exchange in the handler ends the response.
        out.write(data, from, data.length - from);
    }

    public String put(String name, byte[] data) {
        files.put("/" + name, data);
        // Gives the full URL, so put doubles as a way to learn the server's base address.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public void release() {
        gate.release();
    }

    public void stop() {
        // Enough permits to free any handler still held, so no thread waits out its 10-second
        // timeout after the test.
        gate.release(100);
        server.stop(0);
    }

    public static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // A fixed pattern that is not constant, so bytes written at the wrong offset show up;
            // for example, byte 1 is 31 and byte 251 is 102.
            data[i] = (byte) (i * 31 + i / 251);
        }
        return data;
    }

    /**
     * The newest download row by _id; a row must exist, because moveToFirst's result is not
     * checked.
     */
    public static String lastDid() {
        Cursor c = ODMDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery("SELECT did FROM downloads ORDER BY _id DESC", null);
        c.moveToFirst();
        String did = c.getString(0);
        c.close();
        return did;
    }

    public static String column(String did, String col) {
        Cursor c = ODMDatabase.getInstance(RuntimeEnvironment.getApplication()).getDownloadCursor(did);
        // null when the download has no row, for example after it was deleted.
        String value = c.moveToFirst() ? c.getString(c.getColumnIndex(col)) : null;
        c.close();
        return value;
    }

    /**
     * Polls every 20 ms for about 10 seconds; the last assertEquals makes a timeout fail with the
     * expected and actual values.
     */
    public static void awaitColumn(String did, String col, String value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (value.equals(column(did, col))) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(value, column(did, col));
    }
}
