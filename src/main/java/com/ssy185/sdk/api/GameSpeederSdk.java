/*
 * Talks to the token server. post sends one form field on a new thread and answers on the main
 * thread, and businessCheckToken builds the token check on it. disableSpeed turns the global flag
 * off.
 */
package com.ssy185.sdk.api;

import _sg.config.Settings;
import _sg.util.UidManager;

import android.content.Context;

import app.callback.RunnableTask;

import com.ssy185.sdk.server.model.CheckTokenResultDto;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class GameSpeederSdk {
    public static int checkTokenFailCount;
    public static TokenCheckFailedCallback tokenCheckFailedCallback;

    public interface TokenCheckFailedCallback {
        void onFailed(String message);
    }

    public interface BusinessCheckTokenCallback {
        void onResult(CheckTokenResultDto result, boolean success, int httpCode, String errorMsg);
    }

    /** What a server call got back, delivered on the main thread. */
    public interface ServerAnswer {
        void onAnswer(int httpCode, JSONObject json, String errorMsg);
    }

    public static void disableSpeed() {
        Settings.enabled = false;
    }

    public static void businessCheckToken(Context context, String token, BusinessCheckTokenCallback callback) {
        post("/token/check", "token", token, (httpCode, json, errorMsg) -> {
            // Any status other than 200, including -1 for a request that threw, also posts a
            // context task ahead of the callback.
            if (httpCode != 200) {
                UidManager.handler.post(new RunnableTask(context));
            }
            // success is true only for status 200; the result is null when no JSON came back.
            callback.onResult(json == null ? null : new CheckTokenResultDto(json), httpCode == 200, httpCode, errorMsg);
        });
    }

    /** Posts name=value as a form to Settings.server + path off the main thread; JSON comes back. */
    public static void post(String path, String name, String value, ServerAnswer answer) {
        new Thread(() -> {
            try {
                // Settings.server is joined as-is, so it must hold a scheme and host without a
                // trailing slash.
                HttpURLConnection connection = (HttpURLConnection) new URL(Settings.server + path).openConnection();
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (OutputStream out = connection.getOutputStream()) {
                    // The value is URL-encoded, e.g. + and = become %2B and %3D; a null value
                    // throws here and answers -1.
                    out.write((name + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                int httpCode = connection.getResponseCode();
                // Only a 200 body is read; a body that is not a JSON object throws JSONException
                // and answers -1.
                JSONObject json = httpCode != 200 ? null
                        : new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                UidManager.handler.post(() -> answer.onAnswer(httpCode, json, null));
            } catch (Exception e) {
                // errorMsg is the exception's toString, the only case where it is non-null.
                UidManager.handler.post(() -> answer.onAnswer(-1, null, e.toString()));
            }
        }).start();
    }
}
