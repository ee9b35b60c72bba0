/*
 * Runs the SDK's start under Robolectric against a local licence server. It prints what it ended
 * with: whether the server was asked, the uid, the token and the speed flag.
 */
package app.callback;

import _sg.config.Settings;
import _sg.data.TokenStore;
import _sg.util.UidManager;

import android.app.Activity;

import com.ssy185.sdk.GameSpeedZhipianSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.LicenceServer;

/** The game's part: mvn -B test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void startTheSdk() throws Exception {
        LicenceServer.start();
        GameSpeedZhipianSdk.init(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs main-looper work due within four seconds, which covers init's three-second
        // fallback.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Gives the HTTP worker thread time to answer before running what it posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        System.out.println("server asked: " + LicenceServer.asked + "\nuid: " + UidManager.uid
                + "\ntoken: " + TokenStore.token + "\nspeed on: " + Settings.enabled);
    }
}
