package com.it.hophucquan.webbrowser.managers.perm;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Callback of a permission request made through PermissionsManager: onGranted once every
 * requested permission is granted, or onDenied for the first one that is denied.
 */
public abstract class PermissionsResultAction {

    /**
     * Permissions of the request that have no result yet.
     */
    private final Set<String> mPendingPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /**
     * Package-private, so only PermissionsManager adds permissions.
     */
    void addPendingPermissions(Collection<String> permissions) {
        mPendingPermissions.addAll(permissions);
    }

    /**
     * Takes the result for one permission and returns true when this action is finished, that
     * is when its callback has run. Results for permissions it did not ask for are ignored.
     */
    boolean onResult(String permission, Permissions result) {
        // A second result for the same permission is ignored, because the first one already
        // removed it.
        if (!mPendingPermissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.DENIED) {
            // The first denial ends the action, and results for its other pending permissions are
            // no longer reported.
            onDenied(permission);
            return true;
        }
        if (mPendingPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
