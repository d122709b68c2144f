/*
 * Walks each way of adding a camera through the app's real screens, starting each next screen from
 * the intent the previous one queued, while World supplies the cameras, their LAN presence and the
 * Wi-Fi networks. The results are checked in three places: the camera's side in World (owner,
 * network, time zone, online), the in-memory DeviceList and the Device rows in the DBFlow
 * database. Each test begins with TestSupport.reset(). A scan works by drawing a QR code into the
 * picture ScannerConfig gives the scanner. The phone's Wi-Fi must be set both in World and in
 * Android's Wi-Fi and connectivity shadows, the second by phoneOn. Waits poll with limits of 10 to
 * 30 s, since binding and set-up finish on background work.
 */
package com.taltalia.qvfun.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.avidsen.easymatecam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.ScannerConfig;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddApWifiConActivity;
import com.taltalia.qvfun.device.view.DeviceAddApWifiSetActivity;
import com.taltalia.qvfun.device.view.DeviceAddConfigActivity;
import com.taltalia.qvfun.device.view.DeviceAddResetActivity;
import com.taltalia.qvfun.device.view.DeviceAddResetHintActivity;
import com.taltalia.qvfun.device.view.DeviceAddVoiceCheckActivity;
import com.taltalia.qvfun.device.view.DeviceAddVoiceWaitActivity;
import com.taltalia.qvfun.device.view.DeviceAddVoiceWifiSetActivity;
import com.taltalia.qvfun.device.view.DeviceAddWayActivity;
import com.taltalia.qvfun.device.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.device.view.DeviceSearchActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.publico.SdkInitializer;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.widget.ConfirmDialog;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

import voice.encoder.VoicePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a camera every way the app offers, from the device list's add button as a user goes:
 * QR code, LAN search, typed details, Wi-Fi set-up by hotspot and by sound, the reset steps and the
 * last step (time zone), against the stand-in world's cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {

    /**
     * Builds the QR text of a camera as JSON. Key "a" is "IOT-" plus the uid's last four
     * characters, so "CAM0006" gives "IOT-0006", the hotspot name the hotspot test expects. A uid
     * shorter than four characters makes substring throw.
     */
    private static String code(String uid, String authCode) {
        return "{\"a\":\"IOT-" + uid.substring(uid.length() - 4) + "\",\"u\":\"" + uid + "\",\"c\":\"" + authCode + "\",\"m\":\"C1\"}";
    }

    @Test
    public void qrCodeOfACameraOnTheLanBindsItAndOpensTheLastStep() throws Exception {
        TestSupport.reset();
        Camera camera = World.get().addCamera("CAM0001", "123456");
        World.get().putOnLan("CAM0001");
        ScannerActivity scanner = openScanner();

        scan(scanner, code("CAM0001", "123456"));
        // A camera found on the LAN leads to a confirmation dialog that says it is online; its OK
        // button continues.
        assertTrue(texts(waitForDialog(ConfirmDialog.class)).contains(string(R.string.key_add_device_online)));
        click(TestSupport.shown(ShadowDialog.getLatestDialog(), string(R.string.key_general_ok)));

        DeviceAddConfigActivity config = follow(DeviceAddConfigActivity.class);
        // The last step gets the add state under the "result" extra, carrying the scanned uid.
        assertEquals("CAM0001", ((DeviceAddInfo) config.getIntent().getParcelableExtra("result")).getUid());
        assertTrue(scanner.isFinishing());
        assertNotNull(camera.getOwner());
        // Binding leaves one database row for the camera, and the camera is in the in-memory list
        // as well.
        assertEquals(1, saved("CAM0001").size());
        assertNotNull(DeviceList.getDevice("CAM0001"));
    }

    @Test
    public void qrCodeThatIsNoCameraOrAlreadyAddedIsRefused() throws Exception {
        TestSupport.reset();
        // The camera is already saved, so scanning it again must not add a second row.
        TestSupport.saveCamera("CAM0002", "123456", "Door");
        ScannerActivity scanner = openScanner();

        // Text that is not a camera code brings up the QR error dialog and starts no screen.
        scan(scanner, "hello camera");
        ConfirmDialog error = waitForDialog(ConfirmDialog.class);
        assertTrue(texts(error).contains(string(R.string.key_add_device_qr_error)));
        assertNull(shadowOf(app()).getNextStartedActivity());
        click(TestSupport.shown(error, string(R.string.CL_OK)));

        // OK scans again: the next picture is read
        scan(scanner, code("CAM0002", "123456"));
        // A code for a camera already in the app shows a toast and closes the scanner, which the
        // test waits for.
        TestSupport.waitFor(scanner::isFinishing, 10000);
        assertEquals(string(R.string.key_device_already_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Still one row: the duplicate was refused before anything was saved.
        assertEquals(1, saved("CAM0002").size());
    }

    @Test
    public void aScanAnsweredWhileTheScannerIsAwayGoesOnWhenItIsBack() throws Exception {
        TestSupport.reset();
        World.get().addCamera("CAM0009", "123456");
        World.get().putOnLan("CAM0009");
        ScannerActivity scanner = openScanner();

        scan(scanner, code("CAM0009", "123456"));
        // The scanner is paused while the scan's answer is still on its way.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);
        long back = System.currentTimeMillis() + 5000;
        // The condition turns true only 5 s after the pause, so this is a real-time wait that is
        // well inside the 10 s limit.
        TestSupport.waitFor(() -> System.currentTimeMillis() > back, 10000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(scanner);
        // After the resume the online dialog still appears, so the answer that came while paused
        // is not lost.
        assertTrue(texts(waitForDialog(ConfirmDialog.class)).contains(string(R.string.key_add_device_online)));
    }

    /** Screens hand the add state on in a Parcel: the camera's name goes with it. */
    @Test
    public void addStateKeepsTheCamerasNameFromScreenToScreen() {
        Parcel parcel = Parcel.obtain();
        new DeviceAddInfo("CAM0001", "123456", "Door").writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; it must go back to 0, or the read would
        // start past the data.
        parcel.setDataPosition(0);
        DeviceAddInfo read = DeviceAddInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Door", read.getName());
        assertEquals("123456", read.getAuthCode());
    }

    @Test
    public void waysScreenAlsoOpensTheQrScannerAndTheLanSearch() throws Exception {
        TestSupport.reset();
        DeviceAddWayActivity way = openWay("CAM0010");
        // The ways screen shows the QR entry, and each entry starts its own screen, which follow
        // removes from the queue before the next tap.
        assertTrue(way.findViewById(R.id.ll_add_qr_scan).isShown());
        click(way.findViewById(R.id.ll_add_qr_scan));
        follow(ScannerActivity.class);
        click(way.findViewById(R.id.ll_add_lan));
        follow(DeviceSearchActivity.class);
    }

    @Test
    public void lanSearchListsTheAppsCamerasAndPickingOneOpensItsDetails() throws Exception {
        TestSupport.reset();
        World.get().addCamera("CAM0003", "123456").setName("Garden");
        World.get().putOnLan("CAM0003");
        // Both cameras are on the LAN, but this one has another OEM id; the list keeps only the
        // first, so it has one row.
        World.get().addCamera("XYZ0009", "123456").setOemId("B0001");
        World.get().putOnLan("XYZ0009");
        ScannerActivity scanner = openScanner();

        menu(scanner, R.id.tv_search);
        DeviceSearchActivity search = follow(DeviceSearchActivity.class);
        ListView list = search.findViewById(R.id.list_device);
        // The search ends on background work, so the test polls until the list has an adapter and
        // at least one row drawn.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000);
        assertEquals(1, list.getCount());
        // The row shows both the uid and the name set in World.
        assertTrue(texts(list).contains("CAM0003") && texts(list).contains("Garden"));

        click(list.getChildAt(0));
        DeviceInfoInputActivity input = follow(DeviceInfoInputActivity.class);
        // Picking a row fills the details form with that camera's uid and name.
        assertEquals("CAM0003", text(input, R.id.et_uid));
        assertEquals("Garden", text(input, R.id.et_device_name));
    }

    @Test
    public void typedDetailsOfAnOnlineCameraBindIt() throws Exception {
        TestSupport.reset();
        Camera camera = World.get().addCamera("CAM0004", "123456");
        World.get().putOnLan("CAM0004");
        DeviceInfoInputActivity input = openInput();

        // A name, a uid and the right auth code.
        type(input, "Hall", "CAM0004", "123456");
        click(input.findViewById(R.id.bt_confirm));
        // The online dialog's OK continues with binding.
        click(TestSupport.shown(waitForDialog(ConfirmDialog.class), string(R.string.key_general_ok)));

        follow(DeviceAddConfigActivity.class);
        assertTrue(input.isFinishing());
        assertNotNull(camera.getOwner());
        // The name typed in the form is the one saved in the database row.
        assertEquals("Hall", saved("CAM0004").get(0).getDeviceName());
    }

    @Test
    public void typedDetailsAreRefusedWhenAFieldIsEmptyOrTheAuthCodeIsWrong() throws Exception {
        TestSupport.reset();
        Camera camera = World.get().addCamera("CAM0005", "123456");
        World.get().putOnLan("CAM0005");
        DeviceInfoInputActivity input = openInput();

        type(input, "Hall", "CAM0005", "");
        // With the auth code empty the confirm button is disabled, and after the tap no dialog
        // appears.
        assertFalse(input.findViewById(R.id.bt_confirm).isEnabled());
        click(input.findViewById(R.id.bt_confirm));
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The uid is right but the auth code is not.
        type(input, "Hall", "CAM0005", "999999");
        click(input.findViewById(R.id.bt_confirm));
        click(TestSupport.shown(waitForDialog(ConfirmDialog.class), string(R.string.key_general_ok)));
        // the camera refuses the code: the app asks for it
        AlertDialog prompt = waitForDialog(AlertDialog.class);
        assertTrue(texts(prompt).contains(string(R.string.key_device_input_auth_code)));
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling closes the form, the camera has no owner, and nothing is saved.
        TestSupport.waitFor(input::isFinishing, 10000);
        assertNull(camera.getOwner());
        assertTrue(saved("CAM0005").isEmpty());
    }

    @Test
    public void hotspotSetUpAfterTheResetStepsPutsTheCameraOnTheHomeWifi() throws Exception {
        TestSupport.reset();
        // The third argument of addNetwork is kept as the tests pass it; both the home network and
        // its password are used later.
        World.get().addNetwork("home", "secret99", true);
        World.get().phoneJoin("home");
        // World's phoneJoin sets the world's side only; phoneOn sets what Android reports, and
        // both are needed.
        phoneOn("home");
        Camera camera = World.get().addCamera("CAM0006", "123456");
        ScannerActivity scanner = openScanner();

        // a camera in factory state is not online: the app asks to reset it
        scan(scanner, code("CAM0006", "123456"));
        // Finding that the camera is not online takes longer, so this step gets up to 20 s.
        DeviceAddResetActivity reset = follow(DeviceAddResetActivity.class, 20000);
        // "Not reset" opens the hint screen; confirming the reset there closes it and returns to
        // the reset screen.
        click(reset.findViewById(R.id.tv_not_reset));
        DeviceAddResetHintActivity hint = follow(DeviceAddResetHintActivity.class);
        click(hint.findViewById(R.id.bt_reset_success));
        assertTrue(hint.isFinishing());
        click(reset.findViewById(R.id.bt_next));
        DeviceAddWayActivity way = follow(DeviceAddWayActivity.class);

        click(way.findViewById(R.id.ll_add_wifi));
        DeviceAddApWifiConActivity con = follow(DeviceAddApWifiConActivity.class);
        // The hotspot name comes from the QR code's "a" key: "IOT-" plus the last four characters
        // of "CAM0006".
        assertEquals("IOT-0006", text(con, R.id.tv_ssid));
        click(con.findViewById(R.id.bt_next));
        // While the phone is still on the home network, next is refused with a toast asking to
        // join the camera's hotspot.
        assertEquals(string(R.string.key_add_device_connect_specified_wifi), ShadowToast.getTextOfLatestToast());
        // The phone joins the hotspot in World and, through phoneOn, in Android's view.
        World.get().phoneJoinHotspot("CAM0006");
        phoneOn("IOT-0006");
        click(con.findViewById(R.id.bt_next));

        DeviceAddApWifiSetActivity set = follow(DeviceAddApWifiSetActivity.class);
        // The set-up screen offers the home network the phone was on before.
        assertEquals("home", text(set, R.id.tv_ssid));
        ((TextView) set.findViewById(R.id.tv_password)).setText("wrong");
        click(set.findViewById(R.id.bt_device_add_ap_set_save));
        // A wrong password leaves the camera off any network and the screen shows the offline
        // toast. String.valueOf keeps a null toast text from failing the comparison.
        TestSupport.waitFor(() -> string(R.string.key_add_device_offline).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000);
        assertNull(camera.getNetwork());

        ((TextView) set.findViewById(R.id.tv_password)).setText("secret99");
        click(set.findViewById(R.id.bt_device_add_ap_set_save));
        // Android still reports the hotspot: the app asks to join the home Wi-Fi again
        joinRequestedWifi("home");
        follow(DeviceAddConfigActivity.class, 30000);
        assertEquals("home", camera.getNetwork());
        assertTrue(camera.isOnline());
        // Binding to the cloud goes on after the last step has opened, so the owner and the row
        // are checked only after that wait.
        waitBound("CAM0006");
        assertNotNull(camera.getOwner());
        assertEquals(1, saved("CAM0006").size());
    }

    @Test
    public void soundWaveSetUpPlaysTheWifiToTheCameraAndAddsIt() throws Exception {
        TestSupport.reset();
        World.get().addNetwork("home", "secret99", true);
        World.get().phoneJoin("home");
        phoneOn("home");
        Camera camera = World.get().addCamera("CAM0007", "123456");
        DeviceAddWayActivity way = openWay("CAM0007");

        click(way.findViewById(R.id.ll_add_voice));
        DeviceAddVoiceWifiSetActivity set = follow(DeviceAddVoiceWifiSetActivity.class);
        // The sound-wave set-up also fills in the phone's current network.
        assertEquals("home", text(set, R.id.et_device_add_qr_wifi_ssid));
        ((TextView) set.findViewById(R.id.et_device_add_qr_wifi_password)).setText("secret99");
        click(set.findViewById(R.id.bt_device_add_wifi_set_save));

        DeviceAddVoiceCheckActivity check = follow(DeviceAddVoiceCheckActivity.class);
        // The tap plays the network details as sound, so VoicePlayer has something recorded as
        // last played.
        click(check.findViewById(R.id.bt_down));
        assertNotNull(VoicePlayer.getLastPlayed());
        DeviceAddVoiceWaitActivity wait = follow(DeviceAddVoiceWaitActivity.class, 20000);
        // While it waits for the camera, the wait screen shows the binding hint.
        assertEquals(string(R.string.key_add_device_voice_binding), text(wait, R.id.tv_hint));
        follow(DeviceAddConfigActivity.class, 30000);
        assertTrue(wait.isFinishing());
        assertEquals("home", camera.getNetwork());
        waitBound("CAM0007");
        assertNotNull(camera.getOwner());
        assertEquals(1, saved("CAM0007").size());
    }

    @Test
    public void soundWaveSetUpThatTheCameraDoesNotAnswerOffersTheResetAndRetryPaths() throws Exception {
        TestSupport.reset();
        // Home is joined but never added as a network, and the camera is unpowered, so no set-up
        // can reach it.
        World.get().phoneJoin("home");
        phoneOn("home");
        World.get().addCamera("CAM0008", "123456").setPowered(false);
        DeviceAddWayActivity way = openWay("CAM0008");
        click(way.findViewById(R.id.ll_add_voice));
        DeviceAddVoiceWifiSetActivity set = follow(DeviceAddVoiceWifiSetActivity.class);
        click(set.findViewById(R.id.bt_device_add_wifi_set_save));
        DeviceAddVoiceCheckActivity check = follow(DeviceAddVoiceCheckActivity.class);

        click(check.findViewById(R.id.bt_down));
        // With no answer from the camera, the button's text turns into the failure text.
        assertEquals(string(R.string.key_add_device_voice_connect_fail), text(check, R.id.bt_down));
        // The same button, now showing the failure text, leads to the reset steps.
        click(check.findViewById(R.id.bt_down)); // no tone heard: reset, then the sound wave again
        DeviceAddResetActivity reset = follow(DeviceAddResetActivity.class);
        assertTrue(check.isFinishing());
        click(reset.findViewById(R.id.bt_next));
        // No tap comes between these: the ways screen reached from this path opens the sound-wave
        // set-up itself.
        follow(DeviceAddWayActivity.class);
        follow(DeviceAddVoiceWifiSetActivity.class);

        // the wait screen gives up after its countdown and offers a retry
        ActivityController<DeviceAddVoiceWaitActivity> waiting = Robolectric.buildActivity(DeviceAddVoiceWaitActivity.class,
                new Intent(app(), DeviceAddVoiceWaitActivity.class).putExtra("result", info("CAM0008"))).setup();
        DeviceAddVoiceWaitActivity wait = waiting.get();
        // Runs enough main-looper time for the countdown to end, after which the screen shows the
        // failure hint and a clickable retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(string(R.string.key_add_device_voice_bind_fail), text(wait, R.id.tv_hint));
        assertTrue(wait.findViewById(R.id.bt_retry).isClickable());
        click(wait.findViewById(R.id.bt_retry));
        // Retrying starts the wait again: the binding hint is back and retry is unclickable.
        assertEquals(string(R.string.key_add_device_voice_binding), text(wait, R.id.tv_hint));
        assertFalse(wait.findViewById(R.id.bt_retry).isClickable());
        // Takes the wait screen through the end of its lifecycle.
        waiting.pause().stop().destroy();
    }

    @Test
    public void lastStepSetsThePickedTimeZoneAndTheListShowsTheCameraAfterARestart() throws Exception {
        TestSupport.reset();
        TestSupport.saveCamera("CAM0009", "123456", "Porch");
        Camera camera = World.get().camera("CAM0009");
        // The last step is built directly for a camera that is already saved.
        DeviceAddConfigActivity config = Robolectric.buildActivity(DeviceAddConfigActivity.class,
                new Intent(app(), DeviceAddConfigActivity.class).putExtra("result", info("CAM0009"))).setup().get();

        click(config.findViewById(R.id.ll_time_zone_setting));
        // The time-zone list was started for a result; the request is kept to hand the result back
        // by hand.
        Intent pick = shadowOf(config).getNextStartedActivityForResult().intent;
        TimezoneSelectActivity zones = Robolectric.buildActivity(TimezoneSelectActivity.class, pick).setup().get();
        RecyclerView rows = zones.findViewById(R.id.rv_list);
        // The list has no parent to lay it out; without measure and layout no view holder exists
        // and the lookup would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        // The assertion below ties position 3 to the time zone "GMT-09:30".
        click(rows.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(zones.isFinishing());
        // Robolectric does not deliver results, so the picked zone reaches the last step here.
        shadowOf(config).receiveResult(pick, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("GMT-09:30", text(config, R.id.tv_time_zone));

        // With the camera unpowered, confirming fails with the network error toast and the screen
        // stays open.
        camera.setPowered(false);
        click(config.findViewById(R.id.bt_confirm));
        TestSupport.waitFor(() -> string(R.string.key_preview_status_network_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertFalse(config.isFinishing());
        camera.setPowered(true);
        // Powered again, confirming sets the zone on the camera, closes the screen and opens the
        // main tabs.
        click(config.findViewById(R.id.bt_confirm));
        TestSupport.waitFor(config::isFinishing, 10000);
        assertEquals("GMT-09:30", camera.getTimeZone());
        assertEquals(MainTabActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());

        // the app starts again: memory is gone, the database stays
        DeviceList.mList.clear();
        java.lang.reflect.Field initialized = SdkInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(SdkInitializer.getInstance(), false);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        TestSupport.waitFor(() -> list.getChildCount() > 0, 10000);
        // The first row's name comes from the saved row, "Porch".
        assertEquals("Porch", text(list.getChildAt(0), R.id.tv_device_name));
    }

    // ---- helpers ----

    private static Application app() {
        // The Robolectric application, shared by the helpers below.
        return RuntimeEnvironment.getApplication();
    }

    private static String string(int id) {
        return app().getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String texts(Dialog dialog) {
        // Starts from the dialog window's decor view, so the title, message and buttons are all
        // covered.
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and adds the text of every TextView, buttons and fields
     * included, one per line. Callers check with contains, so a string inside a longer text also
     * matches.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The cloud binding that follows a Wi-Fi set-up runs on after the last step opened: waits for its end. */
    private static void waitBound(String uid) throws Exception {
        // Binding is done only when all three hold: World's camera has an owner, DeviceList has
        // the uid, and that entry is bound to the server.
        TestSupport.waitFor(() -> World.get().camera(uid).getOwner() != null && DeviceList.getDevice(uid) != null
                && DeviceList.getDevice(uid).isBindToServer(), 10000);
    }

    private static List<Device> saved(String uid) {
        // Every database row whose cid is the uid, so a duplicate would show as size 2.
        return SQLite.select().from(Device.class).where(Device_Table.cid.eq(uid)).queryList();
    }

    private static DeviceAddInfo info(String uid) {
        // The add state the scanner would build from this camera's QR code, with auth code
        // "123456".
        return app.device.add.impl.DeviceManager.parseDeviceAddInfo(code(uid, "123456"));
    }

    /** The next screen the app starts: it must be of this type; it is started as Android would. */
    private static <T extends Activity> T follow(Class<T> type) throws Exception {
        // 10 s is the default wait for the next screen.
        return follow(type, 10000);
    }

    private static <T extends Activity> T follow(Class<T> type, long timeoutMs) throws Exception {
        // A one-element array lets the lambda hand the intent out, since it can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent, so each follow takes one start off the queue
        // in order.
        TestSupport.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        // A screen of any other type fails the test here rather than being built.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The screen is built from the very intent that was queued, so its extras reach it as they
        // would in the app.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T waitForDialog(Class<T> type) throws Exception {
        // A ProgressDialog may be the latest dialog while work runs, so it is skipped; the dialog
        // must also be showing, not just created.
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing(), 15000);
        return (T) ShadowDialog.getLatestDialog();
    }

    /** The device list tab's add button, as the app starts: it opens the scanner. */
    private static ScannerActivity openScanner() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The device list tab's add button is expected to open the scanner first.
        click(main.findViewById(R.id.main_device_btn_add_device));
        return follow(ScannerActivity.class);
    }

    /** The picture the scanner reads next: a QR code of the text. */
    private static void putCode(String text) throws Exception {
        // The QR matrix is 240 by 240, the same size as the bitmap, so each module maps to whole
        // pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set modules become black and the rest white, which is what a QR reader expects.
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ScannerConfig.putPicture(picture);
    }

    private static void scan(ScannerActivity scanner, String text) throws Exception {
        putCode(text);
        // The picture has to be in place before the tap, since the tap makes the scanner read it.
        click(scanner.findViewById(R.id.btn_scan_qr));
    }

    /** A tap; the bound click listeners take the next tap only once the main looper has run. */
    private static void click(View view) {
        // performClick returns false when no listener handled the tap, so an unbound or unwired
        // view fails here.
        assertTrue(view.performClick());
        TestSupport.idle();
    }

    /** The scanner's title-bar menu: "add by its details" or "search the LAN". */
    private static void menu(ScannerActivity scanner, int entry) {
        // Opens the menu directly and takes Robolectric's latest popup window, whose content holds
        // both entries.
        scanner.showAddMenu();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(entry));
    }

    private static DeviceInfoInputActivity openInput() throws Exception {
        // The scanner's "add by its details" entry opens the details form.
        menu(openScanner(), R.id.tv_add);
        return follow(DeviceInfoInputActivity.class);
    }

    private static void type(DeviceInfoInputActivity input, String name, String uid, String authCode) {
        ((EditText) input.findViewById(R.id.et_device_name)).setText(name);
        ((EditText) input.findViewById(R.id.et_uid)).setText(uid);
        ((EditText) input.findViewById(R.id.et_pwd)).setText(authCode);
    }

    /** The ways screen as the reset step opens it for a scanned camera. */
    private static DeviceAddWayActivity openWay(String uid) {
        // The main screen is set up before the ways screen is built for the scanned camera's add
        // state.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        return Robolectric.buildActivity(DeviceAddWayActivity.class,
                new Intent(app(), DeviceAddWayActivity.class).putExtra("result", info(uid))).setup().get();
    }

    /** Waits for the app's request to join a Wi-Fi network, then the phone joins ssid and the request is met. */
    private static void joinRequestedWifi(String ssid) throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Polls until the app has registered a network callback, which is how its join request
        // shows; up to 20 s.
        TestSupport.waitFor(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty(), 20000);
        // Android must report ssid before the callbacks run, since the app may read the current
        // network in them.
        phoneOn(ssid);
        for (ConnectivityManager.NetworkCallback request : shadowOf(connectivity).getNetworkCallbacks()) {
            // Every registered callback is told the active network is available, which meets the
            // request.
            request.onAvailable(connectivity.getActiveNetwork());
        }
    }

    /** The phone is on this Wi-Fi as Android reports it (the world's side is set by its own calls). */
    private static void phoneOn(String ssid) {
        // WifiInfo has no public constructor; the shadow builds one, and its SSID is set as
        // Android would report it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // Marking the active network as Wi-Fi transport makes the app see the phone as on Wi-Fi,
        // not just holding an SSID.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }
}
