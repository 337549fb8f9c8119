/*
 * Downloads are run through ODM against a FileServer, and the DownloadsActivity then shows them.
 * The test pauses and resumes a running download from its row, and checks that the download leaves
 * the running list once completed. It checks that the all list shows five rows until
 * ShowAllDownloadsButton is tapped and six after. Last, it opens the file through a FileProvider
 * content URI and deletes it from the long-press dialog. The helpers read rows through getView
 * with no recycled view, so each call builds a row from the adapter's current data.
 */
package com.it.hophucquan.webbrowser.activities;

import static com.it.hophucquan.webbrowser.odm.FileServer.awaitColumn;
import static com.it.hophucquan.webbrowser.odm.FileServer.lastDid;
import static com.it.hophucquan.webbrowser.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.odm.FileServer;
import com.it.hophucquan.webbrowser.odm.ODM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

    /**
     * The row is built with no recycled view, so it reflects the adapter's data at the moment of
     * the call.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so it can be compared with
     * R.drawable constants.
     */
    static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a row in the list of the dialog shown last; the looper is not idled here.
     */
    public static void clickDialogRow(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListView);
        row(list, position).performClick();
    }

    /**
     * Download inside external storage, as on a device. FileProvider's static cache of roots is emptied: it outlives
     * the test (and the storage) it was made for.
     */
    public static File downloadFolder() throws Exception {
        // Pointing the public directories at the external storage root puts Downloads under
        // external storage. That is what FileProvider's "external" root maps in the URI checked
        // below.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void aDownloadIsPausedResumedListedOpenedAndDeleted() throws Exception {
        String dir = downloadFolder().getPath();
        FileServer server = new FileServer();
        ODM odm = ODM.getInstance();
        // Five 10-byte files are downloaded one at a time, and each is awaited until its state
        // column reads COMPLETED before the large file starts.
        for (int i = 0; i < 5; i++) {
            odm.download(dir, null, server.put("f" + i + ".txt", FileServer.bytes(10)));
            awaitColumn(lastDid(), "state", "COMPLETED");
        }
        // With holdAt set, the 200000-byte download is awaited at dltotal 100000 and only
        // completes after release(). This keeps it in the running list while pause and resume are
        // tapped.
        server.holdAt.set(100000);
        odm.download(dir, null, server.put("setup.apk", FileServer.bytes(200000)));
        String did = lastDid();
        awaitColumn(did, "dltotal", "100000");

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        ListView running = activity.findViewById(R.id.ListViewRunning);
        ListView all = activity.findViewById(R.id.ListViewAll);
        // Pausing from the row's icon is checked on a row rebuilt after the idle. A right-arrow
        // icon means the row now offers resume.
        row(running, 0).findViewById(R.id.PauseOrResumeIcon).performClick();
        idle();
        View row = row(running, 0);
        assertEquals(R.drawable.icon_right_arrow, icon(row, R.id.PauseOrResumeIcon));
        // The server is released before resume is tapped, so the resumed download can run to
        // COMPLETED.
        server.release();
        row.findViewById(R.id.PauseOrResumeIcon).performClick();
        awaitColumn(did, "state", "COMPLETED");
        server.stop();
        idle();
        // Once completed, the download has left the running list. The all list still counts five
        // until ShowAllDownloadsButton is tapped, and then six.
        assertEquals(0, running.getAdapter().getCount());
        assertEquals(5, all.getAdapter().getCount());
        activity.findViewById(R.id.ShowAllDownloadsButton).performClick();
        idle();
        assertEquals(6, all.getAdapter().getCount());

        // An apk mapping is registered so that the open intent's type can be checked.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        // Row 0 of the all list is setup.apk, as the URI below confirms.
        row = row(all, 0);
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The URI is made of the FileProvider authority, then the "external" root name, then the
        // path below external storage.
        assertEquals("content://com.it.hophucquan.webbrowser.fileprovider/external/Download/setup.apk", open.getDataString());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // A long press opens the row's dialog, and its item at position 1 deletes the file from
        // disk and drops the row, bringing the count back to five.
        row.performLongClick();
        clickDialogRow(1);
        assertFalse(new File(dir, "setup.apk").exists());
        assertEquals(5, all.getAdapter().getCount());
    }
}
