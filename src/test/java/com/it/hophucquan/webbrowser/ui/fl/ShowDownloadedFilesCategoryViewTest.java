/*
 * Checks the downloads screen's category tiles against files written to the download folder. It
 * then follows the media tile into the file list, opens one file and deletes it. Storage
 * permission is granted and reported back to the activity before the counts are read. The counts
 * arrive asynchronously, so the test polls for them.
 */
package com.it.hophucquan.webbrowser.ui.fl;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static com.it.hophucquan.webbrowser.activities.DownloadsActivityTest.clickDialogRow;
import static com.it.hophucquan.webbrowser.activities.DownloadsActivityTest.downloadFolder;
import static com.it.hophucquan.webbrowser.activities.DownloadsActivityTest.row;
import static com.it.hophucquan.webbrowser.activities.DownloadsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadedFilesListActivity;
import com.it.hophucquan.webbrowser.activities.DownloadsActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowDownloadedFilesCategoryViewTest {

    @Test
    public void downloadFolderFilesAreCountedByCategoryOpenedAndDeleted() throws Exception {
        File dir = downloadFolder();
        // README has no extension and is left out of the total of 5, while PHOTO.JPG counts as
        // media despite its upper-case extension.
        for (String name : new String[]{"app.apk", "PHOTO.JPG", "clip.mp4", "notes.pdf", "archive.zip", "README"}) {
            FileUtils.writeStringToFile(new File(dir, name), name, "UTF-8");
        }
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        String[] perm = {READ_EXTERNAL_STORAGE};
        shadowOf(activity.getApplication()).grantPermissions(perm);
        // Request code 1 with result 0, which is PackageManager.PERMISSION_GRANTED, as if the user
        // had allowed the request.
        activity.onRequestPermissionsResult(1, perm, new int[]{0});
        View tiles = activity.findViewById(R.id.ShowDownloadedFilesCategory);
        View all = tiles.findViewById(R.id.ShowDownloadedFilesCategoryItemAll);
        // Polls up to 500 times, with a 10 ms sleep and a main-looper idle each time (about 5 s at
        // most), until the total shows.
        for (int i = 0; i < 500 && !text(all, R.id.CountTextView).equals("5 item"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("5 item", text(all, R.id.CountTextView));
        assertEquals("1 item", text(tiles.findViewById(R.id.ShowDownloadedFilesCategoryItemApk), R.id.CountTextView));
        // The zip archive counts toward the total but falls in none of these three tiles.
        assertEquals("2 item", text(tiles.findViewById(R.id.ShowDownloadedFilesCategoryItemMedia), R.id.CountTextView));
        assertEquals("1 item", text(tiles.findViewById(R.id.ShowDownloadedFilesCategoryItemDoc), R.id.CountTextView));

        tiles.findViewById(R.id.ShowDownloadedFilesCategoryItemMedia).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DownloadedFilesListActivity files = Robolectric.buildActivity(DownloadedFilesListActivity.class, next).setup().get();
        ListView list = files.findViewById(R.id.ListView);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not fixed, so the clip's row is found by its title.
        int clip = text(row(list, 0), R.id.TitleTextView).equals("clip.mp4") ? 0 : 1;
        View title = row(list, clip).findViewById(R.id.TitleTextView);
        title.performClick();
        Intent open = shadowOf(files).getNextStartedActivity();
        // Tapping a title opens the file through a FileProvider content URI, not a file path.
        assertEquals("content://com.it.hophucquan.webbrowser.fileprovider/external/Download/clip.mp4", open.getDataString());

        title.performLongClick();
        // Dialog row 0 deletes the file from disk and from the list, leaving only the photo.
        clickDialogRow(0);
        assertFalse(new File(dir, "clip.mp4").exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("PHOTO.JPG", text(row(list, 0), R.id.TitleTextView));
    }
}
