package com.it.hophucquan.webbrowser.managers.perm;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.activities.DownloadsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {

    private static class Action extends PermissionsResultAction {
        String log = "";

        @Override
        public void onGranted() {
            log += "granted;";
        }

        @Override
        public void onDenied(String permission) {
            log += "denied " + permission + ";";
        }
    }

    @Test
    public void anActionRunsOnceWhenAllItsPermissionsAreGrantedOrTheFirstIsDenied() {
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        PermissionsManager pm = PermissionsManager.getInstance();
        String[] both = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        Action granted = new Action();
        pm.requestPermissionsIfNecessaryForResult(activity, both, granted);
        assertEquals(both[1], shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        pm.notifyPermissionsChange(new String[]{READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("", granted.log);
        pm.notifyPermissionsChange(new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        pm.notifyPermissionsChange(both, new int[]{0, 0});
        assertEquals("granted;", granted.log);

        Action denied = new Action();
        pm.requestPermissionsIfNecessaryForResult(activity, both, denied);
        pm.notifyPermissionsChange(both, new int[]{-1, -1});
        pm.notifyPermissionsChange(both, new int[]{0, 0});
        assertEquals("denied " + READ_EXTERNAL_STORAGE + ";", denied.log);

        shadowOf(activity.getApplication()).grantPermissions(both);
        Action already = new Action();
        pm.requestPermissionsIfNecessaryForResult(activity, both, already);
        assertEquals("granted;", already.log);
    }
}
