/*
 * Test helpers around shared Robolectric state: reset() clears every static store a test could
 * inherit and returns the application, idle() and waitFor() advance the main looper, saveCamera()
 * adds a camera as the add flows do and uses waitFor for the background work, and openStarted()
 * and shown() reach the next started activity and a visible dialog text. reset() belongs at the
 * start of each test, before any activity is built.
 */
package com.taltalia.qvfun;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.SdkInitializer;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.Cloud;
import com.taltalia.standin.World;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test needs: a fresh stand-in world and database (Robolectric keeps static state
 * between tests), the manifest's permissions granted as a user would, and waiting for the app's
 * background work while its main looper runs.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application reset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Scheduler overrides left by an earlier test are removed first.
        RxJavaPlugins.reset();
        // ButterKnife's click filter turns itself on again by a post to the main looper, which a
        // test may end before: else every bound click of the next test is dropped.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // A null target works because the field is static.
        clicks.setBoolean(null, true);
        World.reset();
        Cloud.reset();
        com.taltalia.core.QvCore.getInstance().clearStatus();
        // The app's device list is static and would otherwise keep the previous test's cameras.
        DeviceList.mList.clear();
        // Destroying first lets FlowManager be initialised again for this test.
        FlowManager.destroy();
        FlowManager.init(app);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return app;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock and real time pass together until the condition holds (or fails after timeoutMs). */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any waiting, so one that already holds returns at once;
        // the timeout is checked only while it fails, so 10000 ms allows at most about 500 rounds
        // of 20 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * A camera of the stand-in world, on the phone's LAN, added to the app as its add flows end
     * (bound through the SDK, saved in the database and the device list). Returns the saved Device.
     */
    public static Device saveCamera(String uid, String authCode, String name) throws InterruptedException {
        World.get().addCamera(uid, authCode);
        World.get().putOnLan(uid);
        // The app's start (once a run) loads the saved cameras into the device list in the
        // background: wait for it, else it may overwrite the list after this camera is added.
        boolean starting;
        try {
            // The private flag is read before init() so it tells whether this call starts the SDK
            // for the first time in the run.
            java.lang.reflect.Field started = SdkInitializer.class.getDeclaredField("initialized");
            started.setAccessible(true);
            starting = !started.getBoolean(SdkInitializer.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SdkInitializer.getInstance().init();
        if (starting) {
            // Depends on the exact log message text; if that text changes, every first save times
            // out after 10 s.
            waitFor(() -> org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> "preConnect success".equals(l.msg)), 10000);
        }
        AtomicReference<QvResult<?>> result = new AtomicReference<>();
        app.device.add.impl.DeviceManager.getInstance().bindDevice(new DeviceAddInfo(uid, authCode, name), false, result::set);
        // The bind callback stores its result; any non-null result ends the wait, and a failed one
        // is reported with its code.
        waitFor(() -> result.get() != null, 10000);
        if (!result.get().retSuccess()) {
            throw new AssertionError("bind of " + uid + " failed: " + result.get().getCode());
        }
        return DeviceList.getDevice(uid);
    }

    /** Opens the activity the app started last, as the system would; fails when the app started none or another one. */
    public static <T extends Activity> T openStarted(Class<T> type) {
        // Taking the intent consumes it, so each call needs its own started activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view of the dialog that holds this text (a button, the message), or null. */
    public static TextView shown(Dialog dialog, String text) {
        return shown(dialog.getWindow().getDecorView(), text);
    }

    private static TextView shown(View view, String text) {
        // contentEquals compares characters, so styled text matches its plain string; the first
        // match in depth-first order wins, and views under a hidden parent fail isShown.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
