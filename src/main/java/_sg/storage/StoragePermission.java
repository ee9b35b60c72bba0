/*
 * Reports the storage permission to a callback: at once if already granted, otherwise through a
 * fragment that asks the user.
 */
package _sg.storage;

import _sg.permission.PermissionFragment;
import _sg.permission.PermissionUtil;

import android.app.Activity;

public final class StoragePermission {
    public interface PermissionCallback {
        void onStoragePermission(Boolean granted);
    }

    public static void request(Activity activity, PermissionCallback callback) {
        if (PermissionUtil.isGranted(activity)) {
            callback.onStoragePermission(true);
            return;
        }
        // Adapts the callback to the fragment's static listener, boxing the boolean; the latest
        // request wins.
        PermissionFragment.resultListener = callback::onStoragePermission;
        activity.getFragmentManager().beginTransaction()
                .add(new PermissionFragment(), "sg_permission")
                .commitAllowingStateLoss();
    }
}
