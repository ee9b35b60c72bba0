/*
 * Bundles many unrelated jobs behind one Runnable. Each constructor records a kind and keeps its
 * argument as the payload, and run switches on kind to cast the payload back. The jobs include
 * applying speed info, counting failed token checks, finishing a save, scrolling a list, deleting
 * a cover file, and reporting a permission result. Others replay recorded touches, reset a swipe
 * spot, re-invoke resume configuration, report a measured width, push speed values in a loop,
 * start the scheduler, or run a JavaScript command. Kinds 7 and 11 loop, blocking the thread that
 * runs them for as long as they keep going.
 */
package app.callback;

import _sg.data.SpeedInfo;
import _sg.data.TokenStore;
import _sg.feature.ConfigStore;
import _sg.feature.Linker;
import _sg.feature.ResumeHandler;
import _sg.feature.SpotRegistry;
import _sg.listener.ResultListener;
import _sg.listener.SizeListener;
import _sg.metrics.Metrics;
import _sg.metrics.Scheduler;
import _sg.permission.PermissionFragment;
import _sg.permission.PermissionUtil;
import _sg.save.SaveCallback;
import _sg.speed.ScaleRunnable;
import _sg.speed.SpeedController;
import _sg.speed.SpeedFlags;
import _sg.speed.SpeedTimer;
import _sg.ui.CoverFragment;
import _sg.util.UidManager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.ssy185.sdk.api.GameSpeederSdk;
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig;
import com.ssy185.sdk.feature.model.RecordBean;
import com.ssy185.sdk.feature.view.GmTouchSpotView;
import com.ssy185.sdk.feature.view.GmTouchSwipeSpotView;

import java.io.File;
import java.lang.reflect.Field;

public final class RunnableTask implements Runnable {
    /**
     * Selects the branch in run: values 0–12 come from the typed constructors, and 13 comes from
     * the String constructor, which is the only way to reach the default branch.
     */
    public  final int     kind;
    public  final Object  payload;

    // ---------- 构造方法 ----------
    public RunnableTask(SpeedInfo payload)                 { this.kind = 0;  this.payload = payload; }
    public RunnableTask(android.content.Context payload)   { this.kind = 1;  this.payload = payload; }
    public RunnableTask(UidManager.Listener payload)       { this.kind = 2;  this.payload = payload; }
    public RunnableTask(CoverFragment payload)             { this.kind = 5;  this.payload = payload; }
    public RunnableTask(SaveCallback payload)              { this.kind = 3;  this.payload = payload; }
    public RunnableTask(ListView payload)                  { this.kind = 4;  this.payload = payload; }
    public RunnableTask(PermissionFragment payload)        { this.kind = 6;  this.payload = payload; }
    public RunnableTask(GmSpaceLinkerConfig payload)  { this.kind = 7;  this.payload = payload; }
    public RunnableTask(RecordBean payload)           { this.kind = 8;  this.payload = payload; }
    public RunnableTask(GmTouchSpotView payload)      { this.kind = 10; this.payload = payload; }
    public RunnableTask(ResumeHandler payload)        { this.kind = 9;  this.payload = payload; }
    public RunnableTask(SpeedController payload)      { this.kind = 11; this.payload = payload; }
    public RunnableTask(SpeedTimer.FlushTimerTask payload) { this.kind = 12; this.payload = payload; }

    public RunnableTask(String script)                     { this.kind = 13; this.payload = script; }   // JS 指令


    /* ----------  Runnable#run  ---------- */

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GameSpeedZhipianSdk.applySpeedInfo(
                        (SpeedInfo) payload);
                break;

            // Each run counts one failed token check. On reaching the limit, the token is cleared
            // (only when a context was given), speed is disabled, the failure callback gets a
            // message, and the count restarts. Example: counts 1 and 2 do nothing; count 3 does
            // all of this and resets the count to 0.
            case 1:
                Context ctx = (Context) payload;

                GameSpeederSdk.checkTokenFailCount++;

                // Using >= rather than == also catches a count that was already past the limit.
                if (GameSpeederSdk.checkTokenFailCount >= 3) {
                    if (ctx != null) {
                        TokenStore.token = "";
                    }

                    //禁用加速功能
                    GameSpeederSdk.disableSpeed();

                    //执行token验证失败回调
                    GameSpeederSdk.TokenCheckFailedCallback failedCallback = GameSpeederSdk.tokenCheckFailedCallback;

                    if (failedCallback != null) {
                        failedCallback.onFailed("检查token失败超过3次");
                    }

                    //记录值  初始化
                    GameSpeederSdk.checkTokenFailCount = 0;
                }
                break;

            case 2:
                GameSpeedZhipianSdk.initAfterUid();
                break;

            case 3:
                SaveCallback saveCallback = (SaveCallback) payload;
                saveCallback.onSaveFinished();
                break;
            case 4:
                ListView listView = (ListView) payload;
                listView.setSelection(0);
                break;
            // Deletes the fragment's cover file if it exists and logs whether deletion succeeded;
            // the field is cleared either way so the old file is not referenced again.
            case 5:
                CoverFragment coverFragment = (CoverFragment) payload;
                File coverFile = coverFragment.coverFile;
                if (coverFile != null && coverFile.exists()) {
                    Log.d("sgdebug", ">>>>>>>>>>>>> cover删除结果 " + coverFile.delete());
                }
                coverFragment.coverFile = null;
                break;
            // When the fragment has no activity, nothing happens and both the static listener and
            // the fragment stay. Otherwise the permission state is read and passed to the static
            // listener, which is then cleared so it can't fire twice. The fragment is removed
            // last, and commitAllowingStateLoss lets the removal go through even after state has
            // been saved.
            case 6:
                PermissionFragment frag = (PermissionFragment) payload;
                Activity act = frag.getActivity();
                if (act != null) {
                    boolean granted = PermissionUtil.isGranted(act);
                    ResultListener lis = PermissionFragment.resultListener;
                    if (lis != null) {
                        lis.onResult(granted);
                    }
                    PermissionFragment.resultListener = null;
                    frag.getFragmentManager().beginTransaction()
                            .remove(frag)
                            .commitAllowingStateLoss();
                }
                break;

            case 7:  // GmSpaceLinkerConfig
                GmSpaceLinkerConfig cfg = (GmSpaceLinkerConfig) payload;
                playLinkerConfig(cfg);
                break;

            case 8:  // RecordBean
                RecordBean bean = (RecordBean) payload;
                refreshSwipeSpot(bean);
                break;

            case 9:  // ResumeHandler
                ResumeHandler resumeHandler = (ResumeHandler) payload;
                try {
                    // Runs only when the handler has a target; any exception is logged instead of
                    // escaping the runnable.
                    if (resumeHandler.target != null) {
                        resumeHandler.invokeMethodByConfig(ConfigStore.INSTANCE.getConfig());
                    }
                } catch (Exception e) {
                    Log.d("sgtrace",
                            ">>>>>>>>>>>>执行 invokeMethodByConfigOnResume Exception 异常 "
                            + e.getMessage());
                }
                break;

            case 10: // GmTouchSpotView
                GmTouchSpotView v = (GmTouchSpotView) payload;
                // Width is reported only in mode 0, to every registered size listener.
                if (v.mode == 0) {
                    for (SizeListener sizeListener : v.sizeListeners) {
                        sizeListener.onWidthMeasured(v.getMeasuredWidth());
                    }
                }
                break;

            // Each pass reads the current scale, posts a ScaleRunnable with it to the Cocos2d-x GL
            // thread, and then sleeps. Interrupts are swallowed, so the loop has no exit. Example:
            // with sleepDivisor 4, passes are 500 ms apart; integer division makes any divisor
            // above 2000 give 0 ms.
            case 11: // SpeedController 循环
                SpeedController controller = (SpeedController) payload;
                while (true) {
                    float speed = controller.speedScaler.scale();
                    // 通过反射把速度投递到 Cocos 的 GL 线程执行
                    try {
                        Class<?> helperClass = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
                        Object helperListener = null;
                        try {
                            // Prefers the static sCocos2dxHelperListener instance. If it can't be
                            // read, runOnGLThread is looked up on the helper class itself and
                            // invoked with a null receiver, as a static call.
                            Field listenerField = helperClass.getDeclaredField("sCocos2dxHelperListener");
                            listenerField.setAccessible(true);
                            helperListener = listenerField.get(null);
                        } catch (Exception ignored) {
                        }
                        (helperListener == null ? helperClass.getMethod("runOnGLThread", Runnable.class)
                                : helperListener.getClass().getMethod("runOnGLThread", Runnable.class))
                                .invoke(helperListener, new ScaleRunnable(speed));
                    } catch (Exception e) {
                        // getStackTraceString only builds a string, so reflection failures are
                        // dropped and the next pass simply tries again.
                        Log.getStackTraceString(e);
                    }
                    try {
                        Thread.sleep(2000 / SpeedController.sleepDivisor);
                    } catch (InterruptedException e) { /* ignore */ }
                }

            // Cancels the owner's timer first so it does not fire again. When the owner is
            // enabled, it marks speed as started under the SpeedFlags class lock and starts the
            // scheduler from 0 with a quarter of the Metrics size. Example: size 1080 gives 270,
            // and 1083 also gives 270 because integer division drops the remainder.
            case 12:
                SpeedTimer.FlushTimerTask flushTask = (SpeedTimer.FlushTimerTask) payload;
                flushTask.owner.timer.cancel();
                if (flushTask.owner.enabled) {
                    Scheduler scheduler = Scheduler.get();
                    int quarterSize = Metrics.of(flushTask.owner.context).getSize() / 4;
                    synchronized (SpeedFlags.class) {
                        SpeedFlags.started = true;
                    }
                    scheduler.start(
                            flushTask.owner.context,
                            0,
                            quarterSize);
                }
                break;

            default: // kind == 13  JS
                // Runs the string as JavaScript through the static ConchJNI.RunJS method; if that
                // class or method is absent, the exception is swallowed.
                String cmd = (String) payload;
                try {
                    Class.forName("layaair.game.browser.ConchJNI")
                            .getMethod("RunJS", String.class)
                            .invoke(null, cmd);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
                break;
        }
    }

    /**
     * Replays the record list in order while play status stays true, sleeping before each record
     * for the FPS-adjusted delay derived from 300 ms. Type 4 records are handled as links and all
     * others as plain records. Play status is rechecked only after a full pass. An interrupt stops
     * the loop, while any other exception ends only the current pass, which then restarts from the
     * first record.
     */
    private static void playLinkerConfig(GmSpaceLinkerConfig cfg) {
        while (cfg.getPlayStatus()
                && !Thread.currentThread().isInterrupted()) {
            try {
                for (RecordBean r : cfg.getRecordBeanList()) {
                    Thread.sleep(Linker.instance.sleepByFpsConfig(300L));
                    if (r.getType() == 4)
                        Linker.instance.handleLink(cfg, r);
                    else
                        Linker.instance.handleRecord(cfg, r);
                }
            } catch (InterruptedException e) { e.printStackTrace(); break; }
            catch (Exception e)               { e.printStackTrace(); }
        }
    }
    /**
     * Resets the swipe spot view registered under the bean's tag; an unknown tag is ignored.
     */
    private static void refreshSwipeSpot(RecordBean bean) {
        GmTouchSwipeSpotView view = SpotRegistry.INSTANCE.find(bean.getTag());
        if (view != null) view.reset();
    }
}
