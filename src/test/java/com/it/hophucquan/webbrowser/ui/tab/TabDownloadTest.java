/*
 * Checks a page download from start to finish. The web view's download listener is fired for a
 * file served locally, storage permissions are granted, and a folder is picked in the chooser
 * dialog. The download runs until its database row reads COMPLETED, its bytes are compared with
 * what was served, and the finished-download bubble is tapped to open the downloads screen. Each
 * dialog is found as the latest shown dialog, so the order of clicks matters.
 */
package com.it.hophucquan.webbrowser.ui.tab;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.it.hophucquan.webbrowser.activities.DownloadsActivityTest.text;
import static com.it.hophucquan.webbrowser.odm.FileServer.awaitColumn;
import static com.it.hophucquan.webbrowser.odm.FileServer.lastDid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.MainScreen;
import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadsActivity;
import com.it.hophucquan.webbrowser.activities.MainActivity;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.odm.FileServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TabDownloadTest {

    /**
     * Row text is trimmed before comparing. If no row matches, an AssertionError is thrown rather
     * than the test going on without a click.
     */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().trim().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aPageDownloadGoesIntoTheChosenFolderAndItsBubbleOpensDownloads() throws Exception {
        // The canonical form of the storage root has no relative parts or links, and the folder
        // button's text is compared with a path built from it.
        File root = Environment.getExternalStorageDirectory().getCanonicalFile();
        File downloads = new File(root, Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder must exist so the chooser can list it.
        downloads.mkdirs();
        FileServer server = new FileServer();
        byte[] data = FileServer.bytes(3000);
        String url = server.put("report.pdf", data);

        MainActivity activity = MainScreen.start();
        UIController ui = activity.getUiController();
        // Calling the listener directly has the same effect as the page asking to download this
        // file.
        shadowOf(ui.getTab().getWebView()).getDownloadListener()
                .onDownloadStart(url, "Mozilla", null, "application/pdf", data.length);
        String[] perms = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(perms);
        // Request code 1 with two zero results, which is PERMISSION_GRANTED for both, lets the app
        // continue to the download dialog.
        activity.onRequestPermissionsResult(1, perms, new int[]{0, 0});

        // The file name field is filled from the last segment of the URL.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("report.pdf", text(dialog, R.id.FileNameEditText));
        dialog.findViewById(R.id.ChooseFolderButton).performClick();
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView dirs = chooser.findViewById(R.id.ListView);
        clickRow(dirs, Environment.DIRECTORY_DOWNLOADS);
        chooser.findViewById(R.id.YesButton).performClick();
        // After the choice, the folder button shows the chosen folder's full path.
        assertEquals(downloads.getPath(), text(dialog, R.id.ChooseFolderButton));

        dialog.findViewById(R.id.YesButton).performClick();
        // Blocks until the download's row has state COMPLETED, so the file on disk is complete
        // before it is read.
        awaitColumn(lastDid(), "state", "COMPLETED");
        assertArrayEquals(data, FileUtils.readFileToByteArray(new File(downloads, "report.pdf")));
        server.stop();

        // Running the main looper lets the completion bubble, posted to the main thread, appear
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.download_finished), text(ui.mBubbleDialog, R.id.TextView));
        ui.mBubbleDialog.findViewById(R.id.Wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
