/*
 * Downloads one url to a file on a worker thread, then reports through IconCache.deliver on the
 * main thread. It reports the target file on success and null on any failure, with fromCache false
 * either way.
 */
package _sg.download;

import _sg.util.IconCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Downloads an icon into the temp file, then renames it to the target. */
public final class IconDownloader implements Runnable {
    private final String url;
    private final IconCache.Callback callback;
    private final File tempFile;
    private final File targetFile;

    public IconDownloader(String url, IconCache.Callback callback, File tempFile, File targetFile) {
        this.url = url;
        this.callback = callback;
        this.tempFile = tempFile;
        this.targetFile = targetFile;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            // Files.copy without options fails if tempFile already exists, which lands in the
            // catch and reports null.
            Files.copy(in, tempFile.toPath());
            if (!tempFile.renameTo(targetFile)) {
                throw new IOException("rename failed: " + tempFile);
            }
            IconCache.deliver(callback, targetFile, false);
        } catch (Exception e) {
            // Removes a partial temp file, and also the whole download when only the rename
            // failed.
            tempFile.delete();
            IconCache.deliver(callback, null, false);
        }
    }
}
