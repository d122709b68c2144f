/*
 * Drives the camera settings hub and the screens it opens under Robolectric, checking both the
 * views and the camera object from World after each action. Every test starts from openHub in
 * SettingsScreens. Screens the hub starts are built with next, which first asserts the started
 * intent's class. Their results are handed back with back, because Robolectric does not deliver
 * onActivityResult by itself. Camera replies arrive asynchronously, so checks that follow a click
 * poll with TestSupport.waitFor instead of asserting at once.
 */
package com.taltalia.qvfun.deviceManage;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avidsen.easymatecam.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceNameModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.TimeZone;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.standin.Camera;

import io.reactivex.plugins.RxJavaPlugins;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera settings: the settings hub (values, switches, delete) and the name and time zone screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends SettingsScreens {

    /**
     * Builds the screen from the very intent the hub started, so its extras arrive, and registers
     * it through open so tearDown destroys it; fails if nothing was started or if another class
     * was.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent).get();
    }

    /** Hands the finished screen's result to the hub, as the system does. */
    private static void back(Activity from, DeviceConfigActivity hub) {
        // receiveResult pairs the result with the request the hub made, so the result code and
        // data the finished screen set reach the hub as a real return would.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hubShowsTheCamerasValuesAndSendsEachSwitch() throws Exception {
        // The camera's state is set before the hub opens, so the hub's first query reads these
        // values and the asserts below can check them.
        camera.setFlip(true);
        camera.setVideoSwitch(0);
        camera.setTimeZone("GMT+08:00", "");
        camera.setMotionDetection(true, 3, null);
        DeviceConfigActivity hub = openHub().get();

        assertEquals("Door", text(hub, R.id.tv_device_name));
        assertEquals("V1.0.0", text(hub, R.id.tv_device_version));
        assertEquals("GMT+08:00", text(hub, R.id.tv_time_zone));
        assertEquals(hub.getString(R.string.key_device_manager_alarm_start), text(hub, R.id.tv_motion_detection));
        // Only reliable because openHub waited for the SD card spinner to hide before returning.
        assertEquals("0GB/29.81GB", text(hub, R.id.tv_sd_card_state));
        ImageView flip = hub.findViewById(R.id.iv_screen_flip);
        ImageView video = hub.findViewById(R.id.iv_video_switch);
        ImageView summer = hub.findViewById(R.id.iv_summer_time);
        assertTrue(on(flip));
        assertFalse(on(video));
        assertFalse(on(summer));
        // already the latest firmware: no badge, the version row opens nothing
        assertFalse(hub.findViewById(R.id.iv_new_version).isShown());
        hub.findViewById(R.id.ll_device_version).performClick();
        TestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Flip starts on, so a click asks the camera to turn it off; the icon changes only after
        // the camera answers, hence the wait of up to 5000 ms.
        flip.performClick();
        TestSupport.waitFor(() -> !on(flip), 5000);
        assertFalse(camera.isFlip());
        video.performClick();
        TestSupport.waitFor(() -> on(video), 5000);
        assertEquals(1, camera.getVideoSwitch());
        // Unlike the other two switches, the summer time switch must be visible before its click
        // can be checked.
        assertTrue(summer.isShown());
        summer.performClick();
        TestSupport.waitFor(() -> on(summer), 5000);
        assertTrue(camera.isSummerTime());
        // Shows that a later command did not reset the values the earlier switches set.
        assertTrue("each switch sets only its own value", camera.getVideoSwitch() == 1 && !camera.isFlip());

        // a camera that cannot be reached keeps its switch and the user is told
        camera.setPowered(false);
        // Flip is off after the earlier click, so it must stay off when this request fails.
        flip.performClick();
        // Waits for any toast first, then compares its text, so a wrong message fails with a clear
        // diff instead of a timeout.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(hub.getString(R.string.key_device_manager_fail_to_screen_flip), ShadowToast.getTextOfLatestToast());
        assertFalse(on(flip));
    }

    @Test
    public void switchAnsweredAfterTheHubClosedIsStillKept() throws Exception {
        // The click sends the flip command and the hub is then destroyed before the camera
        // answers; the answer must still update the app's DeviceList record.
        ActivityController<DeviceConfigActivity> hub = openHub();
        // what a callback on the main thread throws would crash the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected here rather than thrown; tearDown's
        // RxJavaPlugins.reset removes this handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        hub.get().findViewById(R.id.iv_screen_flip).performClick();
        // tearDown skips screens that are already destroyed, so ending the hub here is allowed.
        hub.pause().stop().destroy();
        TestSupport.waitFor(() -> DeviceList.getDevice("CAM0001").isScreenFlip(), 5000);
        assertTrue(camera.isFlip());
        // Comparing with an empty list makes a failure print every collected error.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void deleteAsksThenRemovesTheCameraAndGoesBackToTheMainTabs() throws Exception {
        DeviceConfigActivity hub = openHub().get();
        // The camera has an owner before the delete, so the null owner at the end proves the
        // delete unbound it.
        assertNotNull(camera.getOwner());
        hub.findViewById(R.id.ll_delete).performClick();
        // The cast fails if the latest dialog is not a ConfirmDialog.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.shown(dialog, hub.getString(R.string.key_device_manager_delete)));
        TestSupport.shown(dialog, hub.getString(R.string.key_general_confirm)).performClick();
        // Removal from DeviceList is awaited before checking the started activity and the
        // database.
        TestSupport.waitFor(() -> DeviceList.getDevice("CAM0001") == null, 5000);

        assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SQLite.select().from(Device.class).queryList().isEmpty());
        assertNull(camera.getOwner());
    }

    @Test
    public void renameSavesTheNewNameAndRefusesAnEmptyOne() throws Exception {
        DeviceConfigActivity hub = openHub().get();
        hub.findViewById(R.id.ll_device_name).performClick();
        DeviceNameModifyActivity rename = next(DeviceNameModifyActivity.class);
        TextView field = rename.findViewById(R.id.et_device_name);
        // The field opens holding the current name.
        assertEquals("Door", field.getText().toString());

        // An empty name must leave the rename screen open.
        rename.findViewById(R.id.iv_clear).performClick();
        rename.mTitlebar.getRightImageButton().performClick();
        TestSupport.idle();
        assertFalse(rename.isFinishing());

        field.setText("Garden");
        rename.mTitlebar.getRightImageButton().performClick();
        // The screen finishes only after the new name is saved, so the database check below can
        // follow at once.
        TestSupport.waitFor(rename::isFinishing, 5000);
        assertEquals("Garden", SQLite.select().from(Device.class).where(Device_Table.cid.eq("CAM0001"))
                .querySingle().getDeviceName());
        // The hub takes the new name from the returned result, not from the database.
        back(rename, hub);
        assertEquals("Garden", text(hub, R.id.tv_device_name));
        assertEquals("Garden", DeviceList.getDevice("CAM0001").getDeviceName());
    }

    @Test
    public void chosenTimeZoneIsSentAndShown() throws Exception {
        DeviceConfigActivity hub = openHub().get();
        hub.findViewById(R.id.ll_time_zone_setting).performClick();
        TimezoneSelectActivity zones = next(TimezoneSelectActivity.class);
        RecyclerView list = zones.findViewById(R.id.rv_list);
        // indexOf gives -1 when the zone is not in TIMEZONE_DATA, and the row lookup below would
        // then fail.
        int row = Arrays.asList(TimeZone.TIMEZONE_DATA).indexOf("GMT+08:00");
        // RecyclerView only binds rows that are laid out, so the row is scrolled into view and
        // laid out before its view holder is taken.
        list.scrollToPosition(row);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Picking a zone finishes the screen at once, without waiting for the camera.
        assertTrue(zones.isFinishing());

        back(zones, hub);
        // The hub sends the zone only after it gets the result, so the camera's value is polled.
        TestSupport.waitFor(() -> "GMT+08:00".equals(camera.getTimeZone()), 5000);
        assertEquals("GMT+08:00", text(hub, R.id.tv_time_zone));
    }
}
