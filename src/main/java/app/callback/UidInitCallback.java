/*
 * Wraps one payload whose runtime type decides which callback it can serve. A GetTokenResultDto
 * serves the token-check result, an Activity the storage-permission result, and an IconCallback
 * cover delivery; a Publisher can also be stored. Each method casts the payload to its own type,
 * so calling one that does not match the constructor used throws ClassCastException.
 */
package app.callback;

import android.app.Activity;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.ssy185.sdk.api.GameSpeederSdk;
import com.ssy185.sdk.server.model.CheckTokenResultDto;
import com.ssy185.sdk.server.model.GetTokenResultDto;

import java.io.File;

import _sg.listener.ViewCallback;
import _sg.storage.StoragePermission;
import _sg.ui.Publisher;
import _sg.util.Decryptor;
import _sg.util.UidManager;
import _sg.text.MessageBuilder;
import _sg.util.IconCache;

public final class UidInitCallback implements GameSpeederSdk.BusinessCheckTokenCallback, IconCache.Callback, StoragePermission.PermissionCallback, ViewCallback {
    public final     Object payload;

    public UidInitCallback(IconLoader.IconCallback iconCallback) {
        this.payload = iconCallback;
    }

    public UidInitCallback(Publisher publisher) {
        this.payload = publisher;
    }

    public UidInitCallback(Activity activity) {
        this.payload = activity;
    }

    public UidInitCallback(GetTokenResultDto getTokenResultDto) {
        this.payload = getTokenResultDto;
    }

    @Override
    public final void onResult(CheckTokenResultDto checkTokenResultDto, boolean success, int httpCode, String errorMsg) {
        GetTokenResultDto getTokenResultDto = (GetTokenResultDto) this.payload;
        // Initialisation goes ahead only when the check succeeded with code 0 and at least one
        // feature is on; the stored token is decrypted before being handed over. Any other outcome
        // does nothing.
        if (success && checkTokenResultDto != null && checkTokenResultDto.getCode() == 0
                && GameSpeedZhipianSdk.leastOneFunctionOpen(getTokenResultDto)) {
            GameSpeedZhipianSdk.handleInitGetTokenSuccess(GameSpeedZhipianSdk.application, Decryptor.decrypt(getTokenResultDto.getData().getToken()), getTokenResultDto);
        }
    }

    @Override
    public final void onStoragePermission(Boolean granted) {
        Activity activity = (Activity) this.payload;
        boolean isGranted = granted;

        // Clears every pending callback and message on UidManager's handler before handling the
        // result.
        UidManager.handler.removeCallbacksAndMessages(null);
        if (isGranted) {
            try {
                UidManager uidManager = UidManager.INSTANCE;
                // The UID is resolved in order: the value from loadUid, else the cached one, else
                // a new one from generateUid("1"). A value found by the later two paths is saved
                // back. Example: an empty loaded UID with cached "abc" saves and uses "abc".
                String uid = uidManager.loadUid();

                if (uid.length() == 0) {
                    UidManager.uid = uidManager.loadCachedUid();


                    if (UidManager.uid.length() == 0) {
                        uid = uidManager.generateUid("1");
                    } else {
                        uid = UidManager.uid;
                    }

                    uidManager.saveUid(uid);
                }

                UidManager.uid = uid;

                if (UidManager.uid.length() > 0) {
                    // A non-empty UID is also written, encrypted, to the private sg_config
                    // preferences under "uid".
                    activity.getSharedPreferences("sg_config", Activity.MODE_PRIVATE).edit().putString("uid", Decryptor.encrypt(UidManager.uid)).apply();
                }

            } catch (Exception e) {
                // Any exception is logged and skipped, so initFallback below still runs.
                LogHelper.logException(e, MessageBuilder.of(">>>>>>>>>>>>>>>>>>>>>>>> initUid exception "), "sgdebug");
            }

        }
        // Runs whether permission was granted or denied, and also after an exception.
        UidManager.INSTANCE.initFallback();
    }

    public final void onCoverFile(File coverFile, boolean fromCache) {
        IconLoader.IconCallback iconCallback = (IconLoader.IconCallback) this.payload;
        // Success is reported exactly when a file is present; fromCache is not passed on.
        iconCallback.onIconReady(coverFile != null, coverFile);
    }
}
