package app.callback;

import _sg.config.Settings;
import _sg.data.TokenStore;
import _sg.util.UidManager;

import android.app.Activity;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.sun.net.httpserver.HttpServer;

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
        HttpServer server = LicenceServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSpeedZhipianSdk.init(activity);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Wait.until(() -> !LicenceServer.asked.isEmpty());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.out.println("server asked: " + LicenceServer.asked);
        System.out.println("uid: " + UidManager.uid);
        System.out.println("token: " + TokenStore.token);
        System.out.println("speed on: " + Settings.enabled);
        server.stop(0);
    }
}
