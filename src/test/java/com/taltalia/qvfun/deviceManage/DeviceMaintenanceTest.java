/*
 * Exercises the settings screens reached from the DeviceConfigActivity hub, using the camera, app,
 * openHub, open and on members inherited from SettingsScreens. A typical test opens the hub,
 * clicks a row and checks which activity it started. It then opens that activity with the same
 * intent and drives its views. Results are checked on the screen, on the camera object and
 * sometimes in SQLite. Camera-side time moves only through World.get().advanceClock. Delayed UI
 * work is run by idling the main looper, so tests interleave the two to step through long
 * operations such as formatting and firmware upgrade.
 */
package com.taltalia.qvfun.deviceManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.deviceManage.view.DeviceAlarmConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceTfCardConfigActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceUpgradeActivity;
import com.taltalia.qvfun.deviceManage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.qvfun.publico.widget.ProgressDialog2;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import app.device.DeviceNetworkClient;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera settings: the alarm, memory card, firmware and verification code screens, each opened from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMaintenanceTest extends SettingsScreens {

    /**
     * Kept in fields so a test can pause and resume the hub and see it reload the values a sub
     * screen changed.
     */
    private ActivityController<DeviceConfigActivity> hubScreen;
    private DeviceConfigActivity hub;

    /** Saves the camera, opens its settings hub, waits for its values, clicks the row and opens the screen it starts. */
    private <T extends Activity> T openFromHub(int row, Class<T> type) throws Exception {
        // The hub must be open before its row is clicked. The started intent is reused so its
        // extras reach the sub screen. If the click started nothing, assertNotNull fails with a
        // message instead of a NullPointerException.
        hubScreen = openHub();
        hub = hubScreen.get();
        hub.findViewById(row).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the row opened nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent).get();
    }

    /**
     * Idles first so a toast posted by a background result reaches the main thread before the
     * latest toast is read; the result is null if none was shown.
     */
    private static String toast() {
        TestSupport.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void alarmScreenSendsMotionDetectionItsAlarmAndSensitivity() throws Exception {
        // The 2 set here reads back as seekbar progress 1 below, and progress 4 is later sent as
        // 5, so the screen shows the camera's value minus one.
        camera.setMotionDetection(false, 2, null);
        DeviceAlarmConfigActivity alarm = openFromHub(R.id.ll_motion_detection, DeviceAlarmConfigActivity.class);
        ImageView motion = alarm.findViewById(R.id.iv_motion_detection);
        ImageView push = alarm.findViewById(R.id.iv_motion_detection_alarm);
        TestSupport.idle();
        assertFalse(on(motion));
        // The push switch stays hidden while motion detection is off.
        assertFalse(push.isShown());

        motion.performClick();
        TestSupport.waitFor(() -> on(motion), 5000);
        assertTrue(camera.isMotionDetection());
        assertTrue(push.isShown());
        assertFalse(on(push));
        // Bit 0 of getAlarmSwitches(1) is the push alarm flag checked here; it stays 0 when
        // detection is turned on and flips to 1 only after the push switch is clicked.
        assertEquals(0, camera.getAlarmSwitches(1) & 1);
        push.performClick();
        TestSupport.waitFor(() -> on(push), 5000);
        assertEquals(1, camera.getAlarmSwitches(1) & 1);

        MotionDetectionSensitivitySeekbar seekbar = alarm.findViewById(R.id.sensitivitySeekbar);
        assertTrue(seekbar.isShown());
        assertEquals(1, seekbar.getProgress());
        // The start, move and release calls mirror a user's drag, so whatever the screen does on
        // release runs with progress 4.
        seekbar.onStartTrackingTouch(seekbar);
        seekbar.setProgress(4);
        seekbar.onStopTrackingTouch(seekbar);
        TestSupport.waitFor(() -> seekbar.getProgress() == 4, 5000);
        assertEquals(5, camera.getSensitivity());
        assertTrue(camera.isMotionDetection());

        // Resuming the hub makes it reload, and its motion label must now read as started.
        hubScreen.pause().resume();
        assertEquals(hub.getString(R.string.key_device_manager_alarm_start),
                ((TextView) hub.findViewById(R.id.tv_motion_detection)).getText().toString());
    }

    @Test
    public void cardScreenShowsUseAndFormatEmptiesTheCardAfterConfirming() throws Exception {
        // Times come from World's clock, not the system clock, so the recording falls within the
        // camera's own day.
        long now = World.get().now();
        // A day of continuous recording uses card space, so the used figure and the bar's progress
        // are above zero.
        camera.addRecording(1, now - 24 * 3600_000L, now, Camera.RECORD_CONTINUOUS);
        long usedMb = camera.getCardCapacityMb() - camera.getCardFreeMb();
        DeviceTfCardConfigActivity card = openFromHub(R.id.ll_sd_card, DeviceTfCardConfigActivity.class);
        TextView state = card.findViewById(R.id.tv_used_state);
        ProgressBar bar = card.findViewById(R.id.pb_used_state);
        // The card reports 29.81GB, and the bar's max is that size truncated to whole GB, giving
        // 29. Progress is used MB over 1024, truncated: 3500 MB would give 3.
        assertTrue(state.getText().toString(), state.getText().toString().endsWith("GB/29.81GB"));
        assertEquals(29, bar.getMax());
        assertEquals((int) (usedMb / 1024.0), bar.getProgress());
        assertTrue(bar.getProgress() > 0);

        card.findViewById(R.id.ll_format).performClick();
        // The first dialog is the format confirmation; its positive button starts formatting.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the camera reports formatting, the latest dialog is the waiting one.
        TestSupport.waitFor(camera::isFormatting, 5000);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Five seconds of camera time let the format finish, after which the text falls to 0GB,
        // the waiting dialog closes and a success toast appears.
        World.get().advanceClock(5000);
        TestSupport.waitFor(() -> state.getText().toString().equals("0GB/29.81GB"), 10000);
        assertFalse(waiting.isShowing());
        assertEquals(0, bar.getProgress());
        assertEquals(camera.getCardCapacityMb(), camera.getCardFreeMb());
        assertEquals(card.getString(R.string.key_device_manager_format_sd_card_success), toast());
    }

    @Test
    public void upgradeRunsWithItsProgressToTheOfferedVersion() throws Exception {
        // The camera starts on V1.0.0; offering V1.2.0 should light the hub's new-version marker.
        camera.offerFirmware("V1.2.0", "2024-05-01");
        DeviceUpgradeActivity upgrade = openFromHub(R.id.ll_device_version, DeviceUpgradeActivity.class);
        assertTrue(hub.findViewById(R.id.iv_new_version).isShown());
        assertEquals("V1.0.0", ((TextView) upgrade.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("V1.2.0", ((TextView) upgrade.findViewById(R.id.tv_latest_version)).getText().toString());

        upgrade.findViewById(R.id.bt_upgrade).performClick();
        TestSupport.shown(ShadowDialog.getLatestDialog(), upgrade.getString(R.string.yes)).performClick();
        // Waits until the camera reports a non-negative progress, meaning the upgrade has started
        // on its side.
        TestSupport.waitFor(() -> camera.getUpgradeProgress() >= 0, 5000);
        // Four seconds of camera time take progress to at least 50, shown in a ProgressDialog2.
        World.get().advanceClock(4000);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog2
                && ((ProgressDialog2) ShadowDialog.getLatestDialog()).getProgress() >= 50, 5000);
        ProgressDialog2 progress = (ProgressDialog2) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Five more seconds, nine in all, complete the upgrade.
        World.get().advanceClock(5000);
        TestSupport.waitFor(() -> progress.getProgress() == 100, 5000);
        assertEquals("V1.2.0", camera.getFirmware());
        // the presenter shows the end of the upgrade a minute after the camera reports it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After the minute the progress dialog closes and a ConfirmDialog shows the success text,
        // with the screen's current version updated.
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertNotNull(TestSupport.shown(ShadowDialog.getLatestDialog(), upgrade.getString(R.string.K2688_upgradeSuccess_1)));
        assertEquals("V1.2.0", ((TextView) upgrade.findViewById(R.id.tv_current_version)).getText().toString());
    }

    @Test
    public void upgradeEndingAfterTheScreenClosedStillTakesTheNewVersion() throws Exception {
        camera.offerFirmware("V1.2.0", "2024-05-01");
        // openFromHub is skipped here so the upgrade screen's controller is kept and can be
        // destroyed.
        openHub().get().findViewById(R.id.ll_device_version).performClick();
        ActivityController<DeviceUpgradeActivity> screen = open(DeviceUpgradeActivity.class, shadowOf(app).getNextStartedActivity());
        DeviceUpgradeActivity upgrade = screen.get();
        upgrade.findViewById(R.id.bt_upgrade).performClick();
        TestSupport.shown(ShadowDialog.getLatestDialog(), upgrade.getString(R.string.yes)).performClick();
        TestSupport.waitFor(() -> camera.getUpgradeProgress() >= 0, 5000);
        // The full nine seconds at once bring the progress to 100 before the screen closes.
        World.get().advanceClock(9000);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog2
                && ((ProgressDialog2) ShadowDialog.getLatestDialog()).getProgress() == 100, 5000);
        // The screen is destroyed before the minute delay runs. The new version must still reach
        // the device held in DeviceList, so that update cannot depend on the screen.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("V1.2.0", DeviceList.getDevice("CAM0001").getCurrentVersion());
    }

    @Test
    public void verificationCodeChangesOnlyWithTheRightOldCodeAndAMatchingConfirm() throws Exception {
        DeviceVerificationCodeModifyActivity screen = openFromHub(R.id.ll_modify_verification_code, DeviceVerificationCodeModifyActivity.class);
        TextView old = screen.findViewById(R.id.et_current_verification_code);
        TextView code = screen.findViewById(R.id.et_new_verification_code);
        TextView repeat = screen.findViewById(R.id.et_repeat_verification_code);

        // New and repeated codes differ, so the screen rejects the change with a toast; no wait is
        // needed.
        old.setText("123456");
        code.setText("abcd1234");
        repeat.setText("abcd1235");
        screen.findViewById(R.id.bt_confirm).performClick();
        assertEquals(screen.getString(R.string.key_device_manager_pwd_not_match), toast());

        // The codes now match but the old code is wrong. The rejection comes after a reply from
        // the camera, so it is polled, and the camera's code stays 123456.
        old.setText("654321");
        repeat.setText("abcd1234");
        screen.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitFor(() -> screen.getString(R.string.key_device_manager_pwd_invalid).equals(toast()), 5000);
        assertEquals("123456", camera.getAuthCode());

        // With the right old code the screen finishes, and the camera, the stored row and a LAN
        // check all agree on the new code.
        old.setText("123456");
        screen.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitFor(screen::isFinishing, 5000);
        assertEquals(screen.getString(R.string.key_me_modify_success), toast());
        assertEquals("abcd1234", camera.getAuthCode());
        assertEquals("abcd1234", SQLite.select().from(Device.class).where(Device_Table.cid.eq("CAM0001"))
                .querySingle().getAuthCode());
        // The old code is refused with 401, and the new one returns 0.
        assertEquals(401, lanCheck("123456"));
        assertEquals(0, lanCheck("abcd1234"));
    }

    /** The app's own check of a code against the camera on the LAN (as the add flows use it). */
    private int lanCheck(String code) throws Exception {
        // Integer.MIN_VALUE marks that no result has arrived, since any real result overwrites it.
        // The AtomicInteger makes the value set by the callback visible to the polling thread.
        AtomicInteger ret = new AtomicInteger(Integer.MIN_VALUE);
        DeviceNetworkClient.getInstance().checkConnectable(camera.getLocalIp(), camera.getCgiPort(), code, ret::set);
        TestSupport.waitFor(() -> ret.get() != Integer.MIN_VALUE, 5000);
        return ret.get();
    }
}
