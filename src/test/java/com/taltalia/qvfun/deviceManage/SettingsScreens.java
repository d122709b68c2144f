/*
 * Base class for the settings tests. Before each test it resets the app, routes RxJava's
 * computation scheduler to a TestScheduler, and adds camera CAM0001 to World; after each test it
 * destroys every screen still alive and resets the Rx plugins. Subclasses must open activities
 * through open so that tearDown can find them. openHub then moves the test clock forward until the
 * hub's SD card query is done.
 */
package com.taltalia.qvfun.deviceManage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the settings tests share: a stand-in camera, the Rx clock the screens wait on, and the screens they open. */
public abstract class SettingsScreens {

    protected Application app;
    protected TestScheduler clock;
    protected Camera camera;
    /**
     * Newest first, so tearDown ends child screens before the hub that started them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
        clock = new TestScheduler();
        // Every request for the computation scheduler gets clock, so timers on it fire only when a
        // test advances it; it is set before any screen opens.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Uses the same id and code that openHub saves, so the hub and this camera object refer to
        // the same device.
        camera = World.get().addCamera("CAM0001", "123456");
    }

    @After
    public void tearDown() {
        // the system ends the screens (they leave the event bus, which outlives a test)
        for (ActivityController<?> screen : screens) {
            // A test may have destroyed a screen itself, so only live screens are taken through
            // pause, stop and destroy.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Removes the scheduler handler and any error handler a test installed, so neither leaks
        // into the next test.
        RxJavaPlugins.reset();
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before returning.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, screen);
        return screen;
    }

    /** Saves the camera in the app, opens its settings with the device extra as live view does, waits for its values. */
    protected ActivityController<DeviceConfigActivity> openHub() throws Exception {
        Device device = TestSupport.saveCamera("CAM0001", "123456", "Door");
        ActivityController<DeviceConfigActivity> hub = open(DeviceConfigActivity.class,
                new Intent(app, DeviceConfigActivity.class).putExtra("device", device));
        // the card query waits 3 s on the Rx clock
        TestSupport.waitFor(() -> {
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            return !hub.get().findViewById(R.id.pb_sd_card).isShown();
        }, 5000);
        return hub;
    }

    protected static boolean on(ImageView view) {
        // Compares the resource the drawable was created from; any other drawable counts as off.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.btn_switch_on;
    }
}
