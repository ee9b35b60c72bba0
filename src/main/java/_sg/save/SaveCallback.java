/*
 * VideoSaver hands this to the main thread after the copy, even a failed one.
 */
package _sg.save;

public interface SaveCallback {
    void onSaveFinished();
}
