/*
 * Copies a recorded video to a new path. save first goes through the storage permission check with
 * a callback carrying the files. saveVideo does the copy on its own thread, then posts the save
 * callback to the main thread.
 */
package _sg.video;

import _sg.save.SaveCallback;
import _sg.storage.StoragePermission;
import _sg.text.MessageBuilder;
import _sg.util.UidManager;

import android.app.Activity;

import app.callback.IconChainCallback;
import app.callback.LogHelper;
import app.callback.RunnableTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Saves a recorded video once the storage permission is granted. */
public final class VideoSaver {
    public void save(Activity activity, File video, File newFile, SaveCallback callback) {
        StoragePermission.request(activity, new IconChainCallback(this, video, newFile, callback));
    }

    public void saveVideo(File video, File newFile, SaveCallback callback) {
        new Thread(() -> {
            try {
                // REPLACE_EXISTING overwrites an older file; a failed copy is only logged, and the
                // callback is posted either way.
                Files.copy(video.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                LogHelper.logException(e, MessageBuilder.of("save video failed"), "sgdebug");
            }
            UidManager.handler.post(new RunnableTask(callback));
        }).start();
    }
}
