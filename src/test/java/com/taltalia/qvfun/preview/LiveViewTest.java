/*
 * Exercises PreviewActivity as the main tabs' device list opens it, against Cameras from World.
 * Their open streams, talk state, pan and tilt show what the app did. open() keeps the controller
 * in a field so rotation and lifecycle tests can drive that same activity. Most tests reset, save
 * a camera with a changed code, and use openPlaying to wait until one stream is open and window 0
 * shows a frame. run advances the main looper's clock, while TestSupport.waitFor waits for work on
 * other threads. Windows are the grid's children by index, and controls are checked by their
 * content description labels.
 */
package com.taltalia.qvfun.preview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.extral.BooleanHolder;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvplayer.video.RecordFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live view as the device list opens it: a tap on a saved camera's row starts PreviewActivity with
 * its cid, the stand-in camera streams to it, and each control acts on that camera.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Set by open(); rotate and the lifecycle test drive the activity through it.
     */
    private ActivityController<PreviewActivity> controller;

    /** A camera saved in the app whose user has replaced the factory code (else live view asks for that first). */
    private static Camera save(String uid, String name) throws Exception {
        // The camera is saved with the factory code, and the same new code then goes to both the
        // camera and the saved device so they agree. device.update stores the change.
        Device device = TestSupport.saveCamera(uid, "123456", name);
        Camera camera = World.get().camera(uid);
        camera.setAuthCode("Abc123");
        device.setAuthCode("Abc123");
        device.update();
        return camera;
    }

    /** Opens the main tabs and taps the first camera's name in the device list. */
    private PreviewActivity open() {
        // idle lets the device list fill before its adapter builds row 0.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TestSupport.idle();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_device_name).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the Intent the app started, so PreviewActivity gets the cid the row passes.
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens live view and waits (the app connects in the background) until the camera streams to the first window. */
    private PreviewActivity openPlaying(Camera camera) throws InterruptedException {
        return playing(open(), camera);
    }

    /** Waits until the camera streams to the first window and its frame shows. */
    private static PreviewActivity playing(PreviewActivity preview, Camera camera) throws InterruptedException {
        // Waits for exactly one open stream, then for a frame in window 0, then 100 ms more of
        // looper time so posted view updates (status, labels) run.
        streams(camera, 1);
        TestSupport.waitFor(() -> frame(cell(preview, 0)) != null, 10000);
        run(100);
        return preview;
    }

    /** Waits until the camera sends the given number of streams. */
    private static void streams(Camera camera, int count) throws InterruptedException {
        // Needs the exact count, so a test can also wait for a second window's stream without a
        // first one passing early.
        TestSupport.waitFor(() -> camera.getOpenStreams(1) == count, 10000);
    }

    /** Lets the player's time pass (its connection, its once-a-second status). */
    private static void run(long ms) {
        // Moves only the main looper's clock; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(PreviewActivity preview, int id) {
        preview.findViewById(id).performClick();
        // The 100 ms after each tap lets the click's posted results show before the next check.
        run(100);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same; the event is recycled after dispatch since obtain
        // takes it from a pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void rotate(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        // Passes the configuration read after the qualifier change, so the activity sees the new
        // orientation.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        run(100);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String label(PreviewActivity preview, int id) {
        // String.valueOf turns a missing description into "null" instead of throwing.
        return String.valueOf(preview.findViewById(id).getContentDescription());
    }

    private static ViewGroup cell(PreviewActivity preview, int index) {
        return (ViewGroup) ((ViewGroup) preview.findViewById(R.id.grid)).getChildAt(index);
    }

    private static Bitmap frame(ViewGroup cell) {
        // A cell's frame comes from its first MyGLSurfaceView child; null when there is none or no
        // frame yet.
        for (int i = 0; i < cell.getChildCount(); i++) {
            if (cell.getChildAt(i) instanceof MyGLSurfaceView) {
                return ((MyGLSurfaceView) cell.getChildAt(i)).getFrame();
            }
        }
        return null;
    }

    /** The files (not folders) in a folder. */
    private static String[] files(String dir) {
        // list returns null for a missing folder; an empty array is returned instead so counts
        // start at zero.
        String[] names = new File(dir).list((folder, name) -> new File(folder, name).isFile());
        return names == null ? new String[0] : names;
    }

    @Test
    public void opensFromTheDeviceListAndPlays() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");

        PreviewActivity preview = open();
        TextView status = cell(preview, 0).findViewById(R.id.tv_status);
        // Before any stream, window 0 shows the connecting status and a spinner, and the title
        // already shows the camera name.
        assertTrue(status.isShown());
        assertEquals(text(R.string.key_connecting), status.getText().toString());
        assertTrue(cell(preview, 0).findViewById(R.id.progressbar).isShown());
        assertEquals("Door", preview.mTitlebar.getCenterTextView().getText().toString());

        playing(preview, camera);
        assertFalse(status.isShown());
        assertFalse(cell(preview, 0).findViewById(R.id.progressbar).isShown());
        assertNotNull(frame(cell(preview, 0)));
        TextView connectType = preview.findViewById(R.id.tv_connect_type);
        assertTrue(connectType.isShown());
        // Once playing, the connect type starts with the LAN label and the play button is labelled
        // stop.
        assertTrue(connectType.getText().toString().startsWith(text(R.string.player_connect_lan)));
        assertEquals(text(R.string.player_stop), label(preview, R.id.iv_play));
    }

    @Test
    public void anOfflineCameraSaysSo() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        camera.setPowered(false);

        PreviewActivity preview = open();
        TextView status = cell(preview, 0).findViewById(R.id.tv_status);
        // A powered-off camera ends on the offline status, with the window's play button shown and
        // no connect type.
        TestSupport.waitFor(() -> text(R.string.key_device_offline).equals(status.getText().toString()), 10000);
        assertTrue(status.isShown());
        assertTrue(cell(preview, 0).findViewById(R.id.iv_item_play).isShown());
        assertFalse(preview.findViewById(R.id.tv_connect_type).isShown());
    }

    @Test
    public void aCameraOnItsFactoryCodeStopsAndAsksForANewOne() throws Exception {
        TestSupport.reset();
        // Saved without changing the factory code, unlike save(), so live view stops and asks for
        // a new one.
        TestSupport.saveCamera("CAM0001", "123456", "Door");
        Camera camera = World.get().camera("CAM0001");

        PreviewActivity preview = open();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // No stream is opened while the dialog waits.
        assertEquals(0, camera.getOpenStreams(1));
        assertTrue(cell(preview, 0).findViewById(R.id.iv_item_play).isShown());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming opens DeviceConfigActivity for the same cid.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CAM0001", ((Device) next.getParcelableExtra("device")).getCid());
    }

    @Test
    public void playStopSoundAndStreamQuality() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);
        // Frames start 1280 wide; the HD label comes later, hence the wait.
        assertEquals(1280, frame(cell(preview, 0)).getWidth());
        // the chosen stream's label comes through the SDK's timer thread
        TestSupport.waitFor(() -> text(R.string.player_stream_hd).equals(label(preview, R.id.iv_stream)), 5000);

        click(preview, R.id.iv_voice);
        assertEquals(text(R.string.player_sound_on), label(preview, R.id.iv_voice));

        // The stream button switches to SD: a second on, frames are 640 wide and the SD label also
        // shows in the connect type.
        click(preview, R.id.iv_stream);
        run(1000);
        assertEquals(640, frame(cell(preview, 0)).getWidth());
        assertEquals(text(R.string.player_stream_sd), label(preview, R.id.iv_stream));
        assertTrue(((TextView) preview.findViewById(R.id.tv_connect_type)).getText().toString().contains(text(R.string.player_stream_sd)));

        // Stopping closes the stream and turns sound off; playing again must open a stream and
        // show a frame anew.
        click(preview, R.id.iv_play);
        run(1000);
        assertEquals(0, camera.getOpenStreams(1));
        assertEquals(text(R.string.player_play), label(preview, R.id.iv_play));
        assertEquals(text(R.string.player_sound_off), label(preview, R.id.iv_voice));
        assertTrue(cell(preview, 0).findViewById(R.id.iv_item_play).isShown());

        click(preview, R.id.iv_play);
        playing(preview, camera);
        assertEquals(text(R.string.player_stop), label(preview, R.id.iv_play));
    }

    @Test
    public void playTappedWhileTheReturnedNetworkRestartsTheWindowStillPlays() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);
        // The network comes back (the app posts this when the SDK reports it): the window restarts a few seconds on.
        EventBus.getDefault().post(new BooleanHolder(true));
        run(100);
        // The window has stopped at once; a play tap before its own restart must still end with
        // exactly one stream, neither none nor two.
        assertEquals(0, camera.getOpenStreams(1));

        click(preview, R.id.iv_play);
        streams(camera, 1);
    }

    @Test
    public void snapshotSavesTheFrameToTheAlbum() throws Exception {
        TestSupport.reset();
        PreviewActivity preview = openPlaying(save("CAM0001", "Door"));
        // Files already in the album are noted so removeAll leaves only the new picture.
        java.util.List<String> before = java.util.Arrays.asList(files(SDKVariates.ALBUM_PATH));

        click(preview, R.id.iv_snapshot);
        java.util.List<String> pictures = new java.util.ArrayList<>(java.util.Arrays.asList(files(SDKVariates.ALBUM_PATH)));
        pictures.removeAll(before);
        assertEquals(1, pictures.size());
        // ALBUM_PATH is joined to the name without a separator, so it must end with one.
        Bitmap picture = BitmapFactory.decodeFile(SDKVariates.ALBUM_PATH + pictures.get(0));
        assertEquals(frame(cell(preview, 0)).getWidth(), picture.getWidth());
        assertEquals(text(R.string.player_snapshot_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordWritesAVideoWhileTheTimerRuns() throws Exception {
        TestSupport.reset();
        PreviewActivity preview = openPlaying(save("CAM0001", "Door"));
        // Counted first; the new video is then found as the newest by lastModified.
        int before = files(SDKVariates.VIDEO_PATH).length;
        View timer = cell(preview, 0).findViewById(R.id.ch_record);
        assertFalse(timer.isShown());

        click(preview, R.id.iv_record);
        assertTrue(timer.isShown());
        assertEquals(text(R.string.player_record_stop), label(preview, R.id.iv_record));
        run(3000);
        click(preview, R.id.iv_record);
        assertFalse(timer.isShown());
        assertEquals(text(R.string.saved), ShadowToast.getTextOfLatestToast());
        File[] videos = new File(SDKVariates.VIDEO_PATH).listFiles(File::isFile);
        assertEquals(before + 1, videos.length);
        java.util.Arrays.sort(videos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        assertTrue(videos[0].getName().endsWith(".mp4"));
        RecordFile video = RecordFile.read(videos[0].getPath());
        assertEquals("CAM0001", video.uid);
        // The file must carry the camera's uid and at least three frames after 3 s of looper time.
        assertTrue(video.frames.size() >= 3);
    }

    @Test
    public void snapshotAndRecordNeedAPlayingCamera() throws Exception {
        TestSupport.reset();
        PreviewActivity preview = openPlaying(save("CAM0001", "Door"));
        // Once stopped, snapshot and record do nothing: no file, no toast and no record timer.
        click(preview, R.id.iv_play);
        run(1000);
        int pictures = files(SDKVariates.ALBUM_PATH).length;
        int videos = files(SDKVariates.VIDEO_PATH).length;

        click(preview, R.id.iv_snapshot);
        click(preview, R.id.iv_record);
        run(2000);
        assertEquals(pictures, files(SDKVariates.ALBUM_PATH).length);
        assertEquals(videos, files(SDKVariates.VIDEO_PATH).length);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(cell(preview, 0).findViewById(R.id.ch_record).isShown());
    }

    @Test
    public void holdToTalk() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);
        click(preview, R.id.iv_show_talk);
        View talk = preview.findViewById(R.id.iv_talking);
        assertTrue(talk.isShown());

        // Talk lasts only while held: down starts it and shows the timer, up ends it and hides the
        // timer.
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10);
        run(100);
        assertTrue(camera.isTalking());
        assertTrue(preview.findViewById(R.id.ch_talk).isShown());
        run(3000);
        assertTrue(camera.receiveAudio(0) >= 3 * 8000);

        touch(talk, MotionEvent.ACTION_UP, 10, 10);
        run(100);
        assertFalse(camera.isTalking());
        assertFalse(preview.findViewById(R.id.ch_talk).isShown());
    }

    @Test
    public void talkRefusedWhileAnotherPhoneTalks() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);
        // The camera is marked as already talking before the tap, so the press must fail with a
        // toast, no timer and no audio received.
        camera.setTalking(true);
        click(preview, R.id.iv_show_talk);

        touch(preview.findViewById(R.id.iv_talking), MotionEvent.ACTION_DOWN, 10, 10);
        run(1000);
        assertEquals(preview.getString(R.string.player_talk_failed, -27), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.findViewById(R.id.ch_talk).isShown());
        assertEquals(0, camera.receiveAudio(0));
    }

    @Test
    public void theWheelTurnsTheCamera() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);
        click(preview, R.id.iv_show_ptz);
        CircleWheelView wheel = preview.findViewById(R.id.circle_wheel);
        assertTrue(wheel.isShown());
        // Points are 70% of the wheel's radius from its centre: right of centre for pan, above it
        // for tilt.
        float cx = wheel.getWidth() / 2f;
        float cy = wheel.getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.7f;

        touch(wheel, MotionEvent.ACTION_DOWN, cx + r, cy);
        run(1000);
        touch(wheel, MotionEvent.ACTION_UP, cx + r, cy);
        int pan = camera.getPan();
        assertTrue(pan > 0);
        // A further second after release leaves pan unchanged, so turning stops when the finger
        // lifts.
        run(1000);
        assertEquals(pan, camera.getPan());

        touch(wheel, MotionEvent.ACTION_DOWN, cx, cy - r);
        run(600);
        touch(wheel, MotionEvent.ACTION_UP, cx, cy - r);
        // The upper point tilts only; pan stays where the first press left it.
        assertTrue(camera.getTilt() < 0);
        assertEquals(pan, camera.getPan());
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);

        click(preview, R.id.iv_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        rotate("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, preview.getResources().getConfiguration().orientation);
        // In landscape the horizontal controls replace the title bar and ll_control, and their
        // play button stops and restarts the stream.
        assertTrue(preview.findViewById(R.id.cl_horizontal_operate_layout).isShown());
        assertFalse(preview.mTitlebar.isShown());
        assertFalse(preview.findViewById(R.id.ll_control).isShown());
        click(preview, R.id.iv_h_play);
        run(1000);
        assertEquals(0, camera.getOpenStreams(1));
        click(preview, R.id.iv_h_play);
        streams(camera, 1);

        // The full-screen back button asks for portrait; the portrait controls return after the
        // rotation.
        click(preview, R.id.iv_full_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        rotate("+port");
        assertFalse(preview.findViewById(R.id.cl_horizontal_operate_layout).isShown());
        assertTrue(preview.mTitlebar.isShown());
        assertTrue(preview.findViewById(R.id.ll_control).isShown());

        // The system's back leaves full screen before it leaves the screen.
        click(preview, R.id.iv_fullscreen);
        rotate("+land");
        // System back in landscape only asks for portrait; the activity keeps running.
        preview.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void fourWindowsTakeASecondCamera() throws Exception {
        TestSupport.reset();
        Camera door = save("CAM0001", "Door");
        Camera garden = save("CAM0002", "Garden");
        PreviewActivity preview = openPlaying(door);

        // iv_window switches to four windows, and window 1 offers its add button.
        click(preview, R.id.iv_window);
        ViewGroup grid = preview.findViewById(R.id.grid);
        assertEquals(4, grid.getChildCount());
        assertTrue(cell(preview, 1).findViewById(R.id.iv_item_add).isShown());
        cell(preview, 1).findViewById(R.id.iv_item_add).performClick();
        TestSupport.waitFor(() -> preview.findViewById(R.id.lv_device) != null && preview.findViewById(R.id.lv_device).isShown(), 5000);
        ExpandableListView cameras = preview.findViewById(R.id.lv_device);
        assertEquals(1, cameras.getExpandableListAdapter().getGroupCount());
        // Clicking group 0 puts that camera in window 1, and the selected window's camera becomes
        // the title.
        cameras.performItemClick(cameras.getExpandableListAdapter().getGroupView(0, false, null, cameras), 0, 0);
        streams(garden, 1);
        // Door's stream stays open: the second camera adds a window and does not replace the
        // first.
        assertEquals(1, door.getOpenStreams(1));
        assertFalse(cell(preview, 1).findViewById(R.id.iv_item_add).isShown());
        assertEquals("Garden", preview.mTitlebar.getCenterTextView().getText().toString());

        // A tap on window 0 selects it again, so the title goes back to Door.
        touch(cell(preview, 0), MotionEvent.ACTION_DOWN, 5, 5);
        touch(cell(preview, 0), MotionEvent.ACTION_UP, 5, 5);
        run(100);
        assertEquals("Door", preview.mTitlebar.getCenterTextView().getText().toString());

        // One window a page: a swipe shows the next window and selects it.
        click(preview, R.id.iv_window);
        assertEquals(1, grid.getChildCount());
        // A right-to-left swipe across 80% of the grid pages to the next window, which becomes
        // selected.
        touch(grid, MotionEvent.ACTION_DOWN, grid.getWidth() * 0.9f, 10);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getWidth() * 0.5f, 10);
        touch(grid, MotionEvent.ACTION_UP, grid.getWidth() * 0.1f, 10);
        run(100);
        assertEquals("Garden", preview.mTitlebar.getCenterTextView().getText().toString());
    }

    @Test
    public void leavingTheScreenFreesTheCamera() throws Exception {
        TestSupport.reset();
        Camera camera = save("CAM0001", "Door");
        PreviewActivity preview = openPlaying(camera);
        click(preview, R.id.iv_window);

        // Going to the background must close the stream; coming back plays window 0 again while
        // windows 1–3 keep only their add buttons.
        controller.pause().stop();
        run(1000);
        assertEquals(0, camera.getOpenStreams(1));
        controller.restart().start().resume();
        playing(preview, camera);
        for (int i = 1; i < 4; i++) {
            assertTrue(cell(preview, i).findViewById(R.id.iv_item_add).isShown());
            assertFalse(cell(preview, i).findViewById(R.id.iv_item_play).isShown());
        }

        // Destroying the activity also leaves no stream open.
        controller.pause().stop().destroy();
        run(1000);
        assertEquals(0, camera.getOpenStreams(1));
    }

    @Test
    public void playbackAndSettingsOpenForTheSameCamera() throws Exception {
        TestSupport.reset();
        PreviewActivity preview = openPlaying(save("CAM0001", "Door"));

        click(preview, R.id.rl_playback_view);
        Intent playback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("CAM0001", ((Device) playback.getParcelableExtra("device")).getCid());
        // Building each started activity checks that it accepts the Device extra and does not
        // finish at once.
        assertFalse(Robolectric.buildActivity(PlaybackActivity.class, playback).setup().get().isFinishing());

        preview.mTitlebar.getRightImageButton().performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceConfigActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("CAM0001", ((Device) settings.getParcelableExtra("device")).getCid());
        assertFalse(Robolectric.buildActivity(DeviceConfigActivity.class, settings).setup().get().isFinishing());
    }
}
