/*
 * Shared Runnables for the token check, fallback UID initialisation, and publish and cover toasts.
 * Each constant is one instance with a fixed kind, and run switches on that kind. Kind 5 and any
 * unknown value show the same publish-failure toast as kind 3.
 */
package app.callback;

import _sg.data.TokenStore;
import _sg.toast.Toaster;
import _sg.util.UidManager;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.ssy185.sdk.api.GameSpeederSdk;

public final class ToastRunnable implements Runnable {

    public final int kind;

    public ToastRunnable(int kind) {
        this.kind = kind;
    }

    // case-0
    public static final ToastRunnable CHECK_TOKEN_TASK = new ToastRunnable(0);

    // case-1
    public static final ToastRunnable FALLBACK_INIT_TASK = new ToastRunnable(1);

    // case-2
    public static final ToastRunnable COVER_UPLOAD_FAILED_TASK = new ToastRunnable(2);

    // case-3
    public static final ToastRunnable PUBLISH_FAILED_TASK = new ToastRunnable(3);

    // case-4
    public static final ToastRunnable PUBLISH_SUCCESS_TASK = new ToastRunnable(4);

    // default
    public static final ToastRunnable DEFAULT_FAILED_TASK = new ToastRunnable(5);

    /* ---------------- 执行逻辑 ---------------- */
    @Override
    public final void run() {
        switch (kind) {

            // A stored token is re-checked with the server, and the result goes to
            // TokenCheckCallback.ALTERNATE_INSTANCE. An empty or null token disables speed at
            // once, without a request.
            case 0: {
                String token = TokenStore.token;
                if (!TextUtils.isEmpty(token)) {
                    GameSpeederSdk.businessCheckToken(
                            GameSpeedZhipianSdk.application,
                            token,
                            TokenCheckCallback.ALTERNATE_INSTANCE
                    );
                } else {
                    GameSpeederSdk.disableSpeed();
                }
                break;
            }

            case 1: {
                // Logs the UID as it stands before running the fallback initialisation.
                Log.d("sgdebug", ">>>>>>>>>>>>>>>>>>>>>>>> 兜底初始化执行 "
                        + UidManager.uid);
                UidManager.INSTANCE.initFallback();
                break;
            }

            case 2: {
                // Every toast here uses LENGTH_SHORT and the same third argument, 1.
                Toaster.show("封面上传失败，请稍后重试~", Toast.LENGTH_SHORT, 1);
                break;
            }

            case 3: {
                Toaster.show("发布失败~", Toast.LENGTH_SHORT, 1);
                break;
            }

            case 4: {
                Toaster.show("发布成功~", Toast.LENGTH_SHORT, 1);
                break;
            }

            default:
            case 5: {
                Toaster.show("发布失败~", Toast.LENGTH_SHORT, 1);
                break;
            }
        }
    }
}
