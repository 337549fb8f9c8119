package com.it.hophucquan.webbrowser.managers.perm;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and runs each request's PermissionsResultAction when the results
 * come back. The activity must pass its onRequestPermissionsResult to notifyPermissionsChange.
 */
public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    /**
     * Every request uses this one code, and notifyPermissionsChange does not check it.
     */
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager ourInstance = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return ourInstance;
    }

    /**
     * Actions still waiting for results. An action leaves the list once its callback has run.
     */
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    private PermissionsManager() {
    }

    /**
     * Requests every permission the manifest declares that is not granted yet.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        requestPermissionsIfNecessaryForResult(activity, getManifestPermissions(activity), action);
    }

    /**
     * Runs action.onGranted at once when all the permissions are granted; otherwise requests the
     * missing ones and keeps the action until their results arrive.
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permission list also lands here, so onGranted runs at once and nothing is
        // requested.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Only the missing permissions are pending, so results for already granted ones are
        // ignored by this action.
        action.addPendingPermissions(missing);
        mPendingActions.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Every result is offered to every pending action. When the user cancels the dialog, Android
     * passes empty arrays, so nothing runs and the actions stay pending.
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // A callback may start a new request, so the loop runs over a copy.
        for (PermissionsResultAction action : new ArrayList<>(mPendingActions)) {
            for (int i = 0; i < permissions.length; i++) {
                Permissions result = grantResults[i] == PackageManager.PERMISSION_GRANTED
                        ? Permissions.GRANTED : Permissions.DENIED;
                if (action.onResult(permissions[i], result)) {
                    mPendingActions.remove(action);
                    // A finished action is not offered the rest of the results.
                    break;
                }
            }
        }
    }

    private String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Own package not found", e);
        }
        // With no declared permissions, requestAllManifestPermissionsIfNecessary calls onGranted
        // at once.
        return new String[0];
    }
}
