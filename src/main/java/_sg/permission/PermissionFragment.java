/*
 * Requests storage write permission as soon as it is created and posts itself to the main thread
 * once the answer arrives.
 */
package _sg.permission;

import _sg.listener.ResultListener;
import _sg.util.UidManager;

import android.Manifest;
import android.app.Fragment;
import android.os.Bundle;

import app.callback.RunnableTask;

/** Asks for the storage permission when created and hands the result to resultListener. */
public final class PermissionFragment extends Fragment {
    /**
     * Static, so a second request replaces the first one's listener.
     */
    public static ResultListener resultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1; the result callback ignores the code and both arrays.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UidManager.handler.post(new RunnableTask(this));
    }
}
