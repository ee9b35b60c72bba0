/*
 * Logs the message with its exception's stack trace at error level.
 */
package app.callback;

import android.util.Log;

public final class LogHelper {
    public static void logException(Exception e, String message, String tag) {
        Log.e(tag, message, e);
    }
}
