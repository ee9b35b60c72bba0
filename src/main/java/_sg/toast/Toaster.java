package _sg.toast;

import _sg.util.UidManager;

import android.widget.Toast;

import com.ssy185.sdk.GameSpeedZhipianSdk;

public final class Toaster {
    /** Shows the text on the main thread; kind is the caller's own tag and changes nothing. */
    public static void show(String text, int duration, int kind) {
        // Posted, so any thread may call, but init must have set application first.
        UidManager.handler.post(() -> Toast.makeText(GameSpeedZhipianSdk.application, text, duration).show());
    }
}
