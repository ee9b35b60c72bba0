/*
 * Receives the storage result; StoragePermission installs one on PermissionFragment.
 */
package _sg.listener;

public interface ResultListener {
    void onResult(boolean granted);
}
