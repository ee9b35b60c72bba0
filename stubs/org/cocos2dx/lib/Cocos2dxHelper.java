package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for Cocos' helper: runs what it is given on one GL thread. */
public final class Cocos2dxHelper {
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public static void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
