/*
 * Robolectric tests for the panel side of the speed SDK: the icon download cache, the token answer
 * that fills SpeedInfo with icons, the floating entry view, saving a video behind a
 * storage-permission request, publish toasts, cover-file cleanup and list scrolling. Before each
 * test a freshly built Activity and its Application are put into GameSpeedZhipianSdk's static
 * fields. Inputs are written to a per-test temporary folder and handed over as file: URLs.
 * Asynchronous results are awaited with Wait.until, which keeps draining the main looper.
 */
package app.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import _sg.config.Settings;
import _sg.data.SpeedInfo;
import _sg.permission.PermissionFragment;
import _sg.speed.SpeedFlags;
import _sg.ui.CoverFragment;
import _sg.ui.ListHost;
import _sg.util.IconCache;
import _sg.video.VideoSaver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ssy185.sdk.GameSpeedZhipianSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    /**
     * A new folder per test keeps URLs and files from leaking between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private Application app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        // The SDK reads these statics rather than taking a context, so they must be set before any
        // call below.
        GameSpeedZhipianSdk.application = app;
        GameSpeedZhipianSdk.activity = activity;
    }

    /**
     * Writes text only when it is non-null, so passing null yields a URL to a file that does not
     * exist, which the tests use as a failing download.
     */
    private String url(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        if (text != null) {
            Files.writeString(file.toPath(), text);
        }
        // toURI gives a form like file:/tmp/.../name, which the tests strip back to a path with
        // substring(5) to drop "file:".
        return file.toURI().toString();
    }

    private static String read(File file) throws Exception {
        // Null-safe, so an asserted null download can be read without a check.
        return file == null ? null : Files.readString(file.toPath());
    }

    @Test
    public void iconCacheDownloadsKeepsRefetchesEmptyAndFails() throws Exception {
        List<File> got = new ArrayList<>();
        // Every callback, even the immediate one for an empty URL, must arrive on the main looper.
        IconLoader.IconCallback callback = (ok, file) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            got.add(file);
        };
        IconLoader.loadIcon(app, "", callback);
        // No Wait is needed because an empty URL is answered at once with a null file.
        assertEquals(Collections.singletonList(null), got);

        String url = url("icon", "one");
        IconLoader.loadIcon(app, url, callback);
        Wait.until(() -> got.size() == 2);
        File dir = new File(app.getCacheDir(), "speeder_cache_folder");
        // Cached files live in speeder_cache_folder, named by IconCache.keyOf(url) plus ".png".
        assertEquals(new File(dir, IconCache.keyOf(url) + ".png"), got.get(1));
        assertEquals("one", read(got.get(1)));

        // The source now says "two", but the cached "one" is still returned, so an existing cache
        // file is reused without downloading.
        url("icon", "two");
        IconLoader.loadIcon(app, url, callback);
        Wait.until(() -> got.size() == 3);
        assertEquals("one", read(got.get(2)));

        // Emptying the cached file makes the next load fetch again and get "two".
        Files.writeString(got.get(2).toPath(), "");
        IconLoader.loadIcon(app, url, callback);
        Wait.until(() -> got.size() == 4);
        assertEquals("two", read(got.get(3)));

        IconLoader.loadIcon(app, url("missing", null), callback);
        Wait.until(() -> got.size() == 5);
        assertNull(got.get(4));
        // The failed download leaves no file behind: the directory still holds only the one cached
        // icon.
        assertEquals(1, dir.list().length);
    }

    @Test
    public void iconChainFillsSpeedInfoInItsOrder() throws Exception {
        // Six icon URLs, where c points at a missing file.
        String data = "{speedIcon:'" + url("a", "a") + "',speedTitleIcon:'" + url("b", "b")
                + "',clicksTitleIcon:'" + url("c", null) + "',toolsTitleIcon:'" + url("d", "d")
                + "',smallWindowTitleIcon:'" + url("e", "e") + "',screenTitleIcon:'" + url("f", "f") + "'}";
        GameSpeedZhipianSdk.speedInfo = null;
        GameSpeedZhipianSdk.handleInitGetTokenSuccess(app, "tok", TokenTest.tokenAnswer(data));
        Wait.until(() -> GameSpeedZhipianSdk.speedInfo != null);
        SpeedInfo info = GameSpeedZhipianSdk.speedInfo;
        // Files are read back field by field: a in speedIcon, b in clicksIcon, d in
        // smallWindowIcon, e in screenIcon and f in coverFile, while the failed c leaves toolsIcon
        // null.
        assertEquals(List.of("a", "b", "d", "e", "f"), List.of(read(info.speedIcon), read(info.clicksIcon),
                read(info.smallWindowIcon), read(info.screenIcon), read(info.coverFile)));
        assertNull(info.toolsIcon);
    }

    @Test
    public void floatingEntryShowsOnceAtAQuarterWidthOnlyWhenSpeedWasOn() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Disabled adds nothing, the first enabled call adds the entry, and the second enabled
        // call must not add another, so the count stays at 1.
        for (boolean enabled : new boolean[]{false, true, true}) {
            Settings.enabled = enabled;
            GameSpeedZhipianSdk.applySpeedInfo(new SpeedInfo());
            // A real-time pause followed by draining the main looper lets any delayed posting run
            // before the count is checked.
            Thread.sleep(700);
            ShadowLooper.idleMainLooper();
            assertEquals(enabled ? 1 : 0, content.getChildCount());
        }
        assertTrue(SpeedFlags.started);
        TextView entry = (TextView) content.getChildAt(0);
        assertEquals("加速", entry.getText());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) entry.getLayoutParams();
        assertEquals(0, params.leftMargin);
        // The entry sits at the left edge, with a top margin of a quarter of the screen width; for
        // example 1080 px wide gives 270.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 4, params.topMargin);
    }

    @Test
    public void videoSavesWhenGrantedAndToastsWhenDenied() throws Exception {
        File video = new File(url("video", "frames").substring(5));
        File saved = new File(folder.getRoot(), "saved");
        int[] finished = {0};
        // With the permission granted, the file is copied and the finish callback runs once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new VideoSaver().save(activity, video, saved, () -> finished[0]++);
        Wait.until(() -> finished[0] == 1);
        assertEquals("frames", read(saved));

        saved.delete();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new VideoSaver().save(activity, video, saved, () -> finished[0]++);
        ShadowLooper.idleMainLooper();
        // When denied, a fragment tagged sg_permission is added to carry the request.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("sg_permission");
        // Empty permission and result arrays count as a denial.
        fragment.onRequestPermissionsResult(1, new String[0], new int[0]);
        Wait.until(() -> finished[0] == 2);
        // A denial still calls the finish callback, and it also shows a toast, writes no file,
        // clears the static listener and removes the fragment.
        assertEquals("请先开启存储权限才能保存哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        assertNull(PermissionFragment.resultListener);
        assertNull(activity.getFragmentManager().findFragmentByTag("sg_permission"));
    }

    @Test
    public void permissionResultWithoutActivityKeepsTheListener() {
        // The listener fails the test if it is ever called.
        PermissionFragment.resultListener = granted -> fail();
        // A fragment never attached to an activity must neither deliver a result nor clear the
        // listener.
        new RunnableTask(new PermissionFragment()).run();
        assertNotNull(PermissionFragment.resultListener);
    }

    @Test
    public void publishToastsShowTheirTexts() {
        ToastRunnable[] tasks = {ToastRunnable.COVER_UPLOAD_FAILED_TASK, ToastRunnable.PUBLISH_FAILED_TASK,
                ToastRunnable.PUBLISH_SUCCESS_TASK, ToastRunnable.DEFAULT_FAILED_TASK};
        // The default failure shares its text with the publish failure.
        String[] texts = {"封面上传失败，请稍后重试~", "发布失败~", "发布成功~", "发布失败~"};
        for (int i = 0; i < tasks.length; i++) {
            tasks[i].run();
            ShadowLooper.idleMainLooper();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void destroyedCoverDeletesItsFile() throws Exception {
        CoverFragment cover = new CoverFragment();
        cover.coverFile = new File(url("cover", "c").substring(5));
        activity.getFragmentManager().beginTransaction().add(cover, "cover").commitNow();
        File file = cover.coverFile;
        activity.getFragmentManager().beginTransaction().remove(cover).commitNow();
        // Removing the fragment deletes its file and nulls the field, possibly asynchronously,
        // hence the wait.
        Wait.until(() -> cover.coverFile == null);
        assertFalse(file.exists());
    }

    @Test
    public void listScrollsBackToTop() throws Exception {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        activity.setContentView(list);
        list.setSelection(50);
        Wait.until(() -> list.getFirstVisiblePosition() == 50);
        // scrollToTop is reached through Companion, the static-like holder Kotlin generates; from
        // row 50 the first visible row must return to 0.
        ListHost.Companion.scrollToTop(list);
        Wait.until(() -> list.getFirstVisiblePosition() == 0);
    }
}
