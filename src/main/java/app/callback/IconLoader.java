/*
 * Resolves an icon URL to a PNG in the app's cache folder. A cached non-empty file is delivered
 * directly; otherwise a background download to a temporary file is started, with the final file as
 * its target. Results reach the caller's IconCallback through a UidInitCallback wrapper.
 */
package app.callback;

import _sg.download.IconDownloader;
import _sg.util.IconCache;

import android.content.Context;

import java.io.File;

public class IconLoader {
    public interface IconCallback {
        void onIconReady(boolean success, File file);
    }

    public static void loadIcon(Context context, String url, IconCallback iconCallback) {
        // A null or empty URL fails at once on the calling thread with a null file.
        if (url == null || url.isEmpty()) {
            iconCallback.onIconReady(false, null);
            return;
        }

        UidInitCallback uidInitCallback = new UidInitCallback(iconCallback);


        File dir = new File(context.getCacheDir() + "/speeder_cache_folder/");
        // If the cache folder is missing and can't be created, failure is delivered with a null
        // file.
        if (!dir.exists() && !dir.mkdir()) {
            IconCache.deliver(uidInitCallback, null, false);
            return;
        }

        // The name comes from IconCache.keyOf(url), so the same URL always maps to the same cache
        // entry.
        String iconName = IconCache.keyOf(url) + ".png";
        File targetFile = new File(dir, iconName);

        // A zero-length file counts as not cached and is deleted before downloading again.
        if (targetFile.exists() && targetFile.length() > 0) {
            //有缓存
            IconCache.deliver(uidInitCallback, targetFile, true);
        } else {
            //无缓存
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // A leftover temp file from an earlier download is removed, so the new download starts
            // from an empty file.
            File tempFile = new File(dir, IconCache.keyOf(url) + "_download");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // The download runs on a new thread, so for this branch the callback does not arrive
            // on the caller's thread.
            new Thread(new IconDownloader(url, uidInitCallback, tempFile, targetFile)).start();
        }
    }
}
