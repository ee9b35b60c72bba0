/*
 * Starts the SDK from a game activity and runs the token flow. init registers the resume handler,
 * schedules a fallback task and requests storage permission with a uid callback. businessInitToken
 * asks the server for a token, then decrypts and checks it. handleInitGetTokenSuccess stores the
 * token, turns speed on, starts the icon chain into a new SpeedInfo and schedules a re-check every
 * five minutes. applySpeedInfo keeps the result and starts the entry timer.
 */
package com.ssy185.sdk;

import _sg.config.Settings;
import _sg.data.SpeedInfo;
import _sg.data.TokenStore;
import _sg.feature.ResumeHandler;
import _sg.speed.SpeedTimer;
import _sg.storage.StoragePermission;
import _sg.util.Decryptor;
import _sg.util.UidManager;

import android.app.Activity;
import android.app.Application;

import app.callback.IconChainCallback;
import app.callback.IconLoader;
import app.callback.RunnableTask;
import app.callback.ToastRunnable;
import app.callback.UidInitCallback;

import com.ssy185.sdk.api.GameSpeederSdk;
import com.ssy185.sdk.server.model.GetTokenResultDto;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The SDK's entry: the game calls init from its activity. */
public final class GameSpeedZhipianSdk {
    public static Application application;
    public static Activity activity;
    public static SpeedInfo speedInfo;
    public static ScheduledFuture<?> checkTokenTask;

    /**
     * One thread runs the periodic token check, so checks never overlap.
     */
    private static final ScheduledExecutorService checker = Executors.newSingleThreadScheduledExecutor();

    public static void init(Activity activity) {
        GameSpeedZhipianSdk.activity = activity;
        application = activity.getApplication();
        // Each call registers one more handler, so calling init twice runs the resume work twice.
        application.registerActivityLifecycleCallbacks(new ResumeHandler());
        // Three seconds later the fallback runs on the main thread whether or not the permission
        // step finished.
        UidManager.handler.postDelayed(ToastRunnable.FALLBACK_INIT_TASK, 3000);
        StoragePermission.request(activity, new UidInitCallback(activity));
    }

    public static void initAfterUid() {
        businessInitToken();
    }

    /** Asks the server for a token for the uid; any answer but code 0 with data leaves speed off. */
    public static void businessInitToken() {
        GameSpeederSdk.post("/token/get", "uid", UidManager.uid, (httpCode, json, errorMsg) -> {
            // json is null whenever the status was not 200 or the request threw, and nothing
            // further happens then.
            GetTokenResultDto dto = json == null ? null : new GetTokenResultDto(json);
            // A body with code 0 and a data object proceeds; code 1, or no data object, ends here
            // without a report.
            if (dto != null && dto.getCode() == 0 && dto.getData() != null) {
                GameSpeederSdk.businessCheckToken(application, Decryptor.decrypt(dto.getData().getToken()),
                        new UidInitCallback(dto));
            }
        });
    }

    public static boolean leastOneFunctionOpen(GetTokenResultDto dto) {
        GetTokenResultDto.Data data = dto.getData();
        // True when at least one of the five feature flags is set; missing flags read as false.
        return data != null && (data.isSpeedOpen() || data.isClicksOpen() || data.isToolsOpen()
                || data.isSmallWindowOpen() || data.isScreenOpen());
    }

    public static void handleInitGetTokenSuccess(Application app, String token, GetTokenResultDto dto) {
        TokenStore.token = token;
        Settings.enabled = true;
        SpeedInfo info = new SpeedInfo();
        IconLoader.loadIcon(app, dto.getData().getSpeedIcon(),
                new IconChainCallback(info, app, dto.getData(), new RunnableTask(info), 0));
        // Cancels an earlier schedule without interrupting a check already running, so a second
        // success leaves one schedule.
        if (checkTokenTask != null) {
            checkTokenTask.cancel(false);
        }
        // The first check runs five minutes from now, then every five minutes at a fixed rate.
        checkTokenTask = checker.scheduleAtFixedRate(ToastRunnable.CHECK_TOKEN_TASK, 5, 5, TimeUnit.MINUTES);
    }

    public static void applySpeedInfo(SpeedInfo info) {
        speedInfo = info;
        // Uses the activity stored by init, not whichever one is current.
        new SpeedTimer(activity).start();
    }
}
