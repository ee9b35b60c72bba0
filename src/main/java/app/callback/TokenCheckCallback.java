/*
 * Serves both as a token-check result handler and as a hook callback that shortens a hooked call's
 * delay argument by the current speed. Three shared instances are created once, when the class
 * loads.
 */
package app.callback;

import _sg.speed.SpeedController;
import _sg.util.UidManager;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.ssy185.sdk.api.GameSpeederSdk;
import com.ssy185.sdk.java_hook.IJavaHooker;
import com.ssy185.sdk.server.model.CheckTokenResultDto;

public final class TokenCheckCallback
        implements UidManager.Listener,
        GameSpeederSdk.BusinessCheckTokenCallback,
        IJavaHooker.Callback {

    public static final TokenCheckCallback DEFAULT_INSTANCE;
    public static final TokenCheckCallback ALTERNATE_INSTANCE;
    public static final TokenCheckCallback THIRD_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TokenCheckCallback(0);
        ALTERNATE_INSTANCE = new TokenCheckCallback(1);
        THIRD_INSTANCE = new TokenCheckCallback(2);
    }

    public TokenCheckCallback(int kind) {
    }

    /**
     * Expects the first argument to be a boxed long delay, since any other type fails the cast.
     * Only a positive delay is changed, and only when speed is positive and not 1; the delay is
     * divided by speed and the fraction truncated. Example: 1000 at speed 2 becomes 500, and at
     * speed 0.5 becomes 2000.
     */
    @Override
    public void beforeCall(
            Object owner,
            Object[] arguments,
            IJavaHooker.OriginCaller origin
    ) {
        long originalDelay = (long) arguments[0];
        if (originalDelay > 0) {
            float speed = SpeedController.get().speedScaler.scale();
            if (speed > 0 && speed != 1) {
                origin.setArgs(0, (long) (originalDelay / speed));
            }
        }
    }

    @Override
    public void onResult(
            CheckTokenResultDto result,
            boolean success,
            int httpCode,
            String errorMsg
    ) {
        // Code 602 triggers a fresh token initialisation even when success is false. Any other
        // non-zero code, a failed request or a null result disables speed. Code 0 with success
        // leaves everything as it is.
        if (result != null && result.getCode() == 602) {
            GameSpeedZhipianSdk.businessInitToken();
        } else if (!success || result == null || result.getCode() != 0) {
            GameSpeederSdk.disableSpeed();
        }
    }
}
