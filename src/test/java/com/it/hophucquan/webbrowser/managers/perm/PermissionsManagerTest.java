/*
 * Checks under Robolectric that the downloads screen shows a toast with the permission_denied text
 * when a permission request comes back refused.
 */
package com.it.hophucquan.webbrowser.managers.perm;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {

    @Test
    public void aDeniedPermissionIsToldToTheUser() {
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        // Request code 1 with a result of -1, which is the value of
        // PackageManager.PERMISSION_DENIED, for read storage.
        activity.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{-1});
        // ShadowToast records toasts, so the latest toast's text can be compared with the string
        // resource.
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
