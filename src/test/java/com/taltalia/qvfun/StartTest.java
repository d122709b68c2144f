/*
 * Checks the app's start-up under Robolectric: the launcher screen moves to MainTabActivity only
 * once its timer runs out, with the device list showing, and tapping each tab icon shows that
 * tab's fragment and hides the previous one. Rx schedulers are swapped through RxJavaPlugins so
 * time can be stepped by hand.
 */
package com.taltalia.qvfun;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.main.view.MainDeviceListFragment;
import com.taltalia.qvfun.main.view.MainMeFragment;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.LoadingActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Scheduler overrides are global, so they are reset after each test to keep them out of
        // the next.
        RxJavaPlugins.reset();
    }

    @Test
    public void launcherOpensMainTabsAfterItsTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Computation timers fire only when this TestScheduler is advanced, and io work runs at
        // once on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // Nothing at 9 s but MainTabActivity at 10 s pins the loading timer to more than 9 and at
        // most 10 seconds.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        // Runs main-looper work posted by the timer's subscribers before the started activities
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // The device list's LAN search repeats on the io scheduler; on the test thread it would never end.
        RxJavaPlugins.setIoSchedulerHandler(null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertTrue(shown(main, MainDeviceListFragment.class));
    }

    @Test
    public void tappingATabShowsItsFragment() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        main.findViewById(R.id.main_iv_callLog).performClick();
        // Each click is followed by an idle so the fragment transaction is carried out before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, MainMessageListFragment.class));
        assertFalse(shown(main, MainDeviceListFragment.class));

        main.findViewById(R.id.main_iv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, MainMeFragment.class));
        assertFalse(shown(main, MainMessageListFragment.class));

        main.findViewById(R.id.main_iv_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, MainDeviceListFragment.class));
        assertFalse(shown(main, MainMeFragment.class));
    }

    private static boolean shown(MainTabActivity main, Class<? extends Fragment> type) {
        // Fragments are looked up with their class name as tag, and count as shown only when
        // added, not hidden, and their view is on screen.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment != null && fragment.isVisible() && fragment.getView() != null && fragment.getView().isShown();
    }
}
