/*
 * Runs the ODM download manager against FileServer and checks its database columns, the files it
 * writes and the Range requests it sends. startHeld begins a download that the server stops after
 * half the file, and waits until the database shows 100000 bytes. The tests then pause, resume,
 * cancel, repeat, delete or destroy, release the server and wait for the expected state. The last
 * test checks the static helpers for file names and sizes.
 */
package com.it.hophucquan.webbrowser.odm;

import static com.it.hophucquan.webbrowser.odm.FileServer.awaitColumn;
import static com.it.hophucquan.webbrowser.odm.FileServer.column;
import static com.it.hophucquan.webbrowser.odm.FileServer.lastDid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ODMTest {
    /**
     * ODM is a singleton, so one instance is used by every test.
     */
    private final ODM odm = ODM.getInstance();
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * 200000 bytes, so holding after 100000 stops a download at exactly half.
     */
    private final byte[] data = FileServer.bytes(200000);
    private FileServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts a download without a file name; FileServer sends 100000 bytes and waits, and the
     * method returns only when dltotal shows those bytes.
     */
    private String startHeld(String name) throws Exception {
        server = new FileServer();
        String url = server.put(name, data);
        server.holdAt.set(100000);
        odm.download(dir.getPath(), null, url);
        String did = lastDid();
        awaitColumn(did, "dltotal", "100000");
        return did;
    }

    @Test
    public void resumeAsksForTheRestAndTakesAWholeFileWhenRangeIsIgnored() throws Exception {
        // The same scenario runs once with the server honouring the range and once ignoring it,
        // each with its own server and file.
        for (boolean honour : new boolean[]{true, false}) {
            String did = startHeld(honour + ".bin");
            // With a null name, the file is named from the last part of the URL.
            assertEquals(honour + ".bin", column(did, "filename"));
            assertEquals("RUNNING", column(did, "state"));
            // 100000 of 200000 bytes gives progress 50, and filesize is known from the
            // Content-Length.
            assertEquals("50", column(did, "progress"));
            assertEquals("200000", column(did, "filesize"));
            odm.pause(did);
            assertEquals("PAUSED", column(did, "state"));
            // Set before resume, because the server reads honourRange when the ranged request
            // arrives.
            server.honourRange = honour;
            // Frees the first response, which is held, so its handler can finish after the pause.
            server.release();
            odm.resume(did);
            awaitColumn(did, "state", "COMPLETED");
            // Exactly one resume request, asking from byte 100000 on. When the range is ignored,
            // the full 200 body still yields the whole file.
            assertEquals(Collections.singletonList("bytes=100000-"), server.ranges);
            assertArrayEquals(data, FileUtils.readFileToByteArray(new File(dir, honour + ".bin")));
            server.stop();
        }
    }

    @Test
    public void aRunPausedWhileConnectingLeavesTheNewerRunsFileAlone() throws Exception {
        server = new FileServer();
        String url = server.put("slow.bin", data);
        // 0 holds the first request before any headers, so the download is still connecting.
        server.holdAt.set(0);
        odm.download(dir.getPath(), "slow.bin", url);
        String did = lastDid();
        // holdAt goes back to -1 once the server has taken the request, so waiting here means the
        // first run is connecting.
        while (server.holdAt.get() == 0) {
            Thread.sleep(10);
        }
        odm.pause(did);
        // The new run's request is not held, because the hold was used up, so it completes by
        // itself.
        odm.resume(did);
        awaitColumn(did, "state", "COMPLETED");
        server.release();
        // Frees the old run and gives it time to finish; the file must still match, so the old run
        // did not write into it.
        Thread.sleep(500);
        assertArrayEquals(data, FileUtils.readFileToByteArray(new File(dir, "slow.bin")));
    }

    @Test
    public void cancelDropsThePartAndDownloadAgainStartsOverDeleteRemovesAll() throws Exception {
        String did = startHeld("c.bin");
        File file = new File(dir, "c.bin");
        odm.cancel(did);
        assertEquals("CANCELLED", column(did, "state"));
        // Cancel removes the partly written file and sets the state to CANCELLED.
        assertFalse(file.exists());
        server.release();
        odm.downloadAgain(did);
        awaitColumn(did, "state", "COMPLETED");
        // Downloading again starts from byte 0, so no Range header is sent.
        assertEquals(Collections.emptyList(), server.ranges);
        assertArrayEquals(data, FileUtils.readFileToByteArray(file));

        odm.pause(did);
        // Pausing a completed download changes nothing.
        assertEquals("COMPLETED", column(did, "state"));
        odm.delete(did);
        // Delete removes both the row and the file, so column reads null.
        assertNull(column(did, "state"));
        assertFalse(file.exists());

        did = startHeld("d.bin");
        // onDestroy leaves a running download PAUSED.
        odm.onDestroy();
        assertEquals("PAUSED", column(did, "state"));

        // Builds a URL to /nothing on the same server, which answers 404; the download ends in
        // ERROR and no file is left behind.
        odm.download(dir.getPath(), "missing.bin", server.put("x", data).replace("/x", "/nothing"));
        awaitColumn(lastDid(), "state", "ERROR");
        assertFalse(new File(dir, "missing.bin").exists());
    }

    @Test
    public void fileNamesAndSizes() {
        // The name is percent-decoded, and the query and fragment are dropped.
        assertEquals("report 1.pdf", ODM.guessFileName("http://h/a/report%201.pdf?x=1#top"));
        // An encoded slash becomes an underscore, so the name cannot contain a folder part.
        assertEquals("a_b.txt", ODM.guessFileName("http://h/a%2Fb.txt"));
        // A URL with an empty path gets the name downloadfile.bin.
        assertEquals("downloadfile.bin", ODM.guessFileName("http://h/"));
        assertEquals("0 B", ODMUtils.getSizeString(0));
        // 1536 bytes is 1536/1024 = 1.5 KB.
        assertEquals("1.5 KB", ODMUtils.getSizeString(1536));
    }
}
