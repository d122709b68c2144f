/*
 * Base Application. It stores itself in a static field in onCreate, so the static getters can
 * reach the application from anywhere afterwards. It also points the log directory at a "log"
 * folder inside the app's files directory. Activities add and remove themselves through register
 * and unregister, which keeps an ordered list whose last entry is the top activity. Only the
 * started and stopped lifecycle events are passed on, to the abstract hooks that subclasses
 * implement.
 */
package lib.core.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.core.common.util.LogConfig;

/**
 * Application基类：保存全局实例，记录已创建的Activity，并把Activity的启动/停止交给子类
 */
public abstract class AppContext extends Application {

    /**
     * Null until onCreate runs, so getInstance, get and getApp return null before that, and
     * getContext returns null too.
     */
    private static AppContext instance;
    /**
     * Static and guarded by synchronizing on itself, since activities can register, unregister and
     * be queried from different threads.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static AppContext getInstance() {
        return instance;
    }

    public static Application get() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    /**
     * Called by QvActivity.onCreate.
     */
    public static void register(Activity activity) {
        synchronized (activities) {
            // Registering the same activity twice keeps a single entry at its first position.
            if (!activities.contains(activity)) activities.add(activity);
        }
    }

    /**
     * Called by QvActivity.onDestroy.
     */
    public static void unregister(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * The most recently registered activity still alive, or null.
     */
    public static Activity getTopActivity() {
        synchronized (activities) {
            // The last entry in the list is the latest registered activity that has not yet
            // unregistered.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate, so the static getters work for everything that runs
        // after this point.
        instance = this;
        LogConfig.setLogDir(new File(getFilesDir(), "log"));
        // The anonymous callbacks forward only onActivityStarted and onActivityStopped, to the
        // abstract methods of the same names.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppContext.this.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppContext.this.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    protected abstract void onActivityStarted(Activity activity);

    protected abstract void onActivityStopped(Activity activity);
}
