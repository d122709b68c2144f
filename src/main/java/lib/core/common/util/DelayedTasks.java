/*
 * Posts tasks to a single Handler on the main looper, so they run on the main thread after a delay
 * in seconds.
 */
package lib.core.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时任务：在主线程上若干秒后执行
 */
public class DelayedTasks {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread after the given seconds.
     */
    public static void runDelayed(long seconds, Runnable task) {
        // Seconds are turned into milliseconds; for example, 3 becomes a 3000 ms delay.
        mainHandler.postDelayed(task, seconds * 1000L);
    }

    /**
     * Same as runDelayed.
     */
    public static void schedule(long seconds, Runnable task) {
        runDelayed(seconds, task);
    }
}
