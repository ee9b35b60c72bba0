/*
 * Checks storage write permission at runtime; Activity.checkSelfPermission needs API 23 and
 * reports only the current grant.
 */
package _sg.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    /** Whether the storage write permission is granted. */
    public static boolean isGranted(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
