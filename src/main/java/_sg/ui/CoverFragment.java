package _sg.ui;

import android.app.Fragment;

import app.callback.RunnableTask;

import java.io.File;

/** Shows a video's cover; the cover file goes when the fragment does. */
public final class CoverFragment extends Fragment {
    public File coverFile;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs off the main thread, after the fragment's own teardown.
        new Thread(new RunnableTask(this)).start();
    }
}
