/*
 * Tests the token flow against a local HTTP licence server that refuses every request and records
 * each one as path and body. Covered are the storage-permission request at start-up with its
 * delayed fallback, choosing the uid from a file, from preferences or by creating a new one, and
 * accepting a token answer. Also covered are periodic token checks and failure counting. setUp
 * resets the static uid, token, enabled flag and fail count because each test depends on starting
 * from them.
 */
package app.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import _sg.config.Settings;
import _sg.data.TokenStore;
import _sg.util.Decryptor;
import _sg.util.UidManager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.ssy185.sdk.api.GameSpeederSdk;
import com.ssy185.sdk.server.model.CheckTokenResultDto;
import com.ssy185.sdk.server.model.GetTokenResultDto;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Starting the server also points Settings.server at its port, so it must run before any
        // SDK request.
        server = LicenceServer.start();
        LicenceServer.asked.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSpeedZhipianSdk.application = activity.getApplication();
        GameSpeedZhipianSdk.activity = activity;
        UidManager.uid = "";
        TokenStore.token = null;
        Settings.enabled = false;
        GameSpeederSdk.checkTokenFailCount = 0;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static GetTokenResultDto tokenAnswer(String data) throws Exception {
        // Wraps data in a code 0 envelope, the shape of a successful reply.
        return new GetTokenResultDto(new JSONObject("{code:0,data:" + data + "}"));
    }

    static CheckTokenResultDto checkAnswer(int code) throws Exception {
        return new CheckTokenResultDto(new JSONObject("{code:" + code + "}"));
    }

    @Test
    public void startAsksPermissionThenFallbackAsksTheServer() throws Exception {
        GameSpeedZhipianSdk.init(activity);
        assertSame(activity.getApplication(), GameSpeedZhipianSdk.application);
        // init schedules the fallback on UidManager's handler before any permission result
        // arrives.
        assertTrue(UidManager.handler.hasCallbacks(ToastRunnable.FALLBACK_INIT_TASK));
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // Advancing four seconds runs the fallback scheduled in init, which then asks the server
        // for a token with the uid.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Wait.until(() -> !LicenceServer.asked.isEmpty());
        // A newly made uid starts with "1".
        assertTrue(UidManager.uid.startsWith("1"));
        assertEquals("/token/get uid=" + UidManager.uid, LicenceServer.asked.get(0));
    }

    @Test
    public void uidComesFromFileThenCacheThenNewAndDeniedReadsNoFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".sg_uid");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "fromFile");
        // The fallback is scheduled here by hand, three seconds ahead as at start-up, so the test
        // can check that a granted permission cancels it.
        UidManager.handler.postDelayed(ToastRunnable.FALLBACK_INIT_TASK, 3000);
        new UidInitCallback(activity).onStoragePermission(true);
        assertFalse(UidManager.handler.hasCallbacks(ToastRunnable.FALLBACK_INIT_TASK));
        assertEquals("fromFile", UidManager.uid);
        // The uid read from the file is also stored encrypted in sg_config preferences.
        assertEquals("fromFile", Decryptor.decrypt(activity.getSharedPreferences("sg_config", 0).getString("uid", "")));

        file.delete();
        // With the file gone, the uid comes from preferences and the file is written again.
        new UidInitCallback(activity).onStoragePermission(true);
        assertEquals("fromFile", UidManager.uid);
        assertEquals("fromFile", Files.readString(file.toPath()));

        file.delete();
        activity.getSharedPreferences("sg_config", 0).edit().clear().commit();
        // With both sources gone, a new uid is made and written to the file.
        new UidInitCallback(activity).onStoragePermission(true);
        assertTrue(UidManager.uid.startsWith("1"));
        assertEquals(UidManager.uid, Files.readString(file.toPath()));

        String made = UidManager.uid;
        UidManager.uid = "";
        // Denied permission reads no file, yet the uid last made comes back.
        new UidInitCallback(activity).onStoragePermission(false);
        assertEquals(made, UidManager.uid);
    }

    @Test
    public void acceptedTokenEnablesSpeedOnlyWithCodeZeroAndAnOpenFunction() throws Exception {
        String data = "{token:'" + Decryptor.encrypt("tok") + "',";
        // Rejected cases: the request failed, the server code is 1, or no function is open; none
        // stores a token.
        new UidInitCallback(tokenAnswer(data + "speedOpen:true}")).onResult(checkAnswer(0), false, 0, null);
        new UidInitCallback(tokenAnswer(data + "speedOpen:true}")).onResult(checkAnswer(1), true, 200, null);
        new UidInitCallback(tokenAnswer(data + "speedOpen:false}")).onResult(checkAnswer(0), true, 200, null);
        assertNull(TokenStore.token);

        GameSpeedZhipianSdk.speedInfo = null;
        // screenOpen alone counts as an open function.
        new UidInitCallback(tokenAnswer(data + "screenOpen:true}")).onResult(checkAnswer(0), true, 200, null);
        assertEquals("tok", TokenStore.token);
        assertTrue(Settings.enabled);
        assertNotNull(GameSpeedZhipianSdk.speedInfo);
        // Acceptance schedules the next check about five minutes ahead; the delta of 1 tolerates
        // rounding.
        assertEquals(5, GameSpeedZhipianSdk.checkTokenTask.getDelay(TimeUnit.MINUTES), 1);
    }

    @Test
    public void tokenCheckRefusedOr602OrEmpty() throws Exception {
        TokenStore.token = "tok";
        Settings.enabled = true;
        ToastRunnable.CHECK_TOKEN_TASK.run();
        // The server answers code 1, so the check turns speed off and sends the token it holds.
        Wait.until(() -> !Settings.enabled);
        assertEquals("/token/check token=tok", LicenceServer.asked.get(0));

        // Code 602 makes the SDK ask for a new token.
        TokenCheckCallback.ALTERNATE_INSTANCE.onResult(checkAnswer(602), true, 200, null);
        Wait.until(() -> LicenceServer.asked.size() == 2);
        assertTrue(LicenceServer.asked.get(1).startsWith("/token/get"));

        TokenStore.token = "";
        Settings.enabled = true;
        // An empty token turns speed off at once, without a request; the pause gives any stray
        // request time to arrive before the count is checked.
        ToastRunnable.CHECK_TOKEN_TASK.run();
        assertFalse(Settings.enabled);
        Thread.sleep(200);
        assertEquals(2, LicenceServer.asked.size());
    }

    @Test
    public void thirdUnansweredCheckClearsTokenAndTellsTheGame() throws Exception {
        // With the server stopped every check fails, and adding 9 on success would break the match
        // with the call count.
        server.stop(0);
        List<String> failures = new ArrayList<>();
        GameSpeederSdk.tokenCheckFailedCallback = failures::add;
        TokenStore.token = "tok";
        Settings.enabled = true;
        int[] answered = {0};
        for (int i = 1; i <= 3; i++) {
            GameSpeederSdk.businessCheckToken(activity, "tok", (result, success, code, msg) -> answered[0] += success ? 9 : 1);
            int calls = i;
            Wait.until(() -> answered[0] == calls);
            ShadowLooper.idleMainLooper();
            // The fail count goes 1, 2, then back to 0 on the third failure, when the token is
            // cleared and the game is told.
            assertEquals(i % 3, GameSpeederSdk.checkTokenFailCount);
        }
        assertEquals("", TokenStore.token);
        assertFalse(Settings.enabled);
        assertEquals(List.of("检查token失败超过3次"), failures);
    }
}
