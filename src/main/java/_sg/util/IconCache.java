/*
 * Helpers for icon downloads: delivering a result on the main thread, and a stable cache name for
 * each url.
 */
package _sg.util;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IconCache {
    public interface Callback {
        void onCoverFile(File file, boolean fromCache);
    }

    /** Calls back on the main thread. */
    public static void deliver(Callback callback, File file, boolean fromCache) {
        UidManager.handler.post(() -> callback.onCoverFile(file, fromCache));
    }

    /** The MD5 hex of the url, a stable file name. */
    public static String keyOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as unsigned, and %032x pads leading zeros, so every key is
            // 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
