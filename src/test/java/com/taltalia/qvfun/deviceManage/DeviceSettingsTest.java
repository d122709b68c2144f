package com.taltalia.qvfun.deviceManage;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue "camera settings screens": the settings hub and the screens it opens for name, time zone and delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    private Application app;
    private TestScheduler clock;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        camera = World.get().addCamera("CAM0001", "123456");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Saves the camera in the app and opens its settings as live view does, waiting for its values. */
    private DeviceConfigActivity openHub() throws Exception {
        Device device = TestSupport.saveCamera("CAM0001", "123456", "Door");
        DeviceConfigActivity hub = Robolectric.buildActivity(DeviceConfigActivity.class,
                new Intent(app, DeviceConfigActivity.class).putExtra("device", device)).setup().get();
        TextView version = hub.findViewById(R.id.tv_device_version);
        TestSupport.waitFor(() -> version.getText().length() > 0 && !hub.findViewById(R.id.pb_sd_card).isShown()
                || advance(), 5000);
        return hub;
    }

    /** Moves the app's Rx clock (the card query waits 3 s); false so that waitFor goes on. */
    private boolean advance() {
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        return false;
    }

    private static boolean on(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.btn_switch_on;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the activity the given one started, with its intent. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void returnResult(Activity from, Activity to, int requestCode) {
        shadowOf(to).receiveResult(shadowOf(from).getResultIntent() == null ? new Intent() : new Intent(),
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void hubShowsTheCamerasValuesAndSendsEachSwitch() throws Exception {
        camera.setFlip(true);
        camera.setVideoSwitch(0);
        camera.setTimeZone("GMT+08:00", "");
        camera.setMotionDetection(true, 3, null);
        DeviceConfigActivity hub = openHub();

        assertEquals("Door", text(hub, R.id.tv_device_name));
        assertEquals(camera.getFirmware(), text(hub, R.id.tv_device_version));
        assertEquals("GMT+08:00", text(hub, R.id.tv_time_zone));
        assertEquals(hub.getString(R.string.key_device_manager_alarm_start), text(hub, R.id.tv_motion_detection));
        assertEquals("0GB/29.81GB", text(hub, R.id.tv_sd_card_state));
        assertFalse(hub.findViewById(R.id.iv_new_version).isShown());
        ImageView flip = hub.findViewById(R.id.iv_screen_flip);
        ImageView video = hub.findViewById(R.id.iv_video_switch);
        ImageView summer = hub.findViewById(R.id.iv_summer_time);
        assertTrue(on(flip));
        assertFalse(on(video));
        assertFalse(on(summer));

        flip.performClick();
        TestSupport.waitFor(() -> !on(flip), 5000);
        assertFalse(camera.isFlip());
        video.performClick();
        TestSupport.waitFor(() -> on(video), 5000);
        assertEquals(1, camera.getVideoSwitch());
        assertTrue(hub.findViewById(R.id.ll_summer_time).isShown());
        summer.performClick();
        TestSupport.waitFor(() -> on(summer), 5000);
        assertTrue(camera.isSummerTime());
    }

    @Test
    public void deleteAsksThenRemovesTheCameraAndGoesBackToTheMainTabs() throws Exception {
        DeviceConfigActivity hub = openHub();
        System.out.println("owner before delete: " + camera.getOwner());
        hub.findViewById(R.id.ll_delete).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(hub.getString(R.string.key_device_manager_delete), dialog.getMessageView().getText().toString());
        dialog.getPositiveButton().performClick();
        TestSupport.waitFor(() -> DeviceList.getDevice("CAM0001") == null, 5000);

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, SQLite.select().from(Device.class).queryList().size());
        System.out.println("owner after delete: " + camera.getOwner());
    }

    @Test
    public void renameSavesTheNameOnTheCameraAndInTheDatabase() throws Exception {
        DeviceConfigActivity hub = openHub();
        hub.findViewById(R.id.ll_device_name).performClick();
        DeviceNameModifyActivity rename = next(DeviceNameModifyActivity.class).get();
        TextView field = rename.findViewById(R.id.et_device_name);
        assertEquals("Door", field.getText().toString());

        field.setText("");
        rename.mTitlebar.getRightImageButton().performClick();
        TestSupport.idle();
        assertFalse(rename.isFinishing());

        field.setText("Garden");
        rename.mTitlebar.getRightImageButton().performClick();
        TestSupport.waitFor(rename::isFinishing, 5000);
        System.out.println("camera name: " + camera.getName());
        assertEquals("Garden", SQLite.select().from(Device.class).where(Device_Table.cid.eq("CAM0001")).querySingle().getDeviceName());
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Garden", text(hub, R.id.tv_device_name));
    }

    @Test
    public void chosenTimeZoneIsSentAndShown() throws Exception {
        DeviceConfigActivity hub = openHub();
        hub.findViewById(R.id.ll_time_zone_setting).performClick();
        ActivityController<TimezoneSelectActivity> controller = next(TimezoneSelectActivity.class);
        TimezoneSelectActivity zones = controller.get();
        RecyclerView list = zones.findViewById(R.id.rv_list);
        int row = java.util.Arrays.asList(com.taltalia.qvfun.publico.entity.TimeZone.TIMEZONE_DATA).indexOf("GMT+08:00");
        list.scrollToPosition(row);
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(zones.isFinishing());
        shadowOf(hub).receiveResult(new Intent(app, TimezoneSelectActivity.class), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        TestSupport.waitFor(() -> "GMT+08:00".equals(camera.getTimeZone()), 5000);
        assertEquals("GMT+08:00", text(hub, R.id.tv_time_zone));
    }
}
