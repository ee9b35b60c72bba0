/*
 * Keeps the user id the token request sends, in a static field, a hidden file on external storage
 * and encrypted shared preferences. initFallback fills an empty id from the encrypted cache or a
 * random one, then posts the token check. The static handler is the main-thread queue the whole
 * SDK posts to.
 */
package _sg.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.callback.RunnableTask;
import app.callback.TokenCheckCallback;

import com.ssy185.sdk.GameSpeedZhipianSdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public final class UidManager {
    public static final UidManager INSTANCE = new UidManager();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static String uid = "";

    public interface Listener {
    }

    private static File uidFile() {
        return new File(Environment.getExternalStorageDirectory(), ".sg_uid");
    }

    public String loadUid() throws IOException {
        File file = uidFile();
        // A missing file gives an empty id; surrounding whitespace and a trailing newline are
        // trimmed.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
    }

    public void saveUid(String uid) throws IOException {
        Files.write(uidFile().toPath(), uid.getBytes(StandardCharsets.UTF_8));
    }

    public String loadCachedUid() {
        return Decryptor.decrypt(GameSpeedZhipianSdk.application.getSharedPreferences("sg_config", 0).getString("uid", ""));
    }

    public String generateUid(String prefix) {
        // Prefix 1 gives 1 followed by a 36-character random UUID.
        return prefix + UUID.randomUUID();
    }

    public void initFallback() {
        // Only an empty uid is replaced, so an id already set survives.
        if (uid.isEmpty()) {
            uid = loadCachedUid();
            if (uid.isEmpty()) {
                uid = generateUid("1");
            }
        }
        handler.post(new RunnableTask(TokenCheckCallback.DEFAULT_INSTANCE));
    }
}
