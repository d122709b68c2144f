/*
 * Drives PlaybackActivity under Robolectric against a Camera from World whose card holds only the
 * recordings each test adds. Each test then checks the screen, the camera's open streams, and the
 * files written to the album and video folders. Helpers open the activity either through the
 * device list and live view or directly with a "device" extra. Every controller goes into the
 * shared OPENED list, and closeAll tears them down after each test. Because the app works off the
 * main thread, waitFor polls a condition while it advances the main looper's clock. The shaft's
 * centre time stands for the card time being played.
 */
package com.taltalia.qvfun.playback;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback of a camera's card (PlaybackActivity, opened from live view as the app does): the day's
 * recordings on the time shaft, another day, seeking, play/pause and sound, snapshot and record,
 * full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The cid saved by camera() and looked up again through DeviceList.getDevice in open(), so
     * every test works on the same saved device.
     */
    private static final String UID = "CAM0001";
    /**
     * One minute in milliseconds; recording bounds are built from it, e.g. dayStart(0) + 60 *
     * MINUTE is 01:00 today.
     */
    private static final long MINUTE = 60_000L;

    /** Midnight of today (offset 0) or of another day, in the phone's zone. */
    static long dayStart(int offsetDays) {
        // Starts from the current time in the default zone; the fields below are zeroed to
        // midnight before any day is added.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adding days after zeroing keeps the result at midnight, and add rolls over month and
        // year, so dayStart(-1) on the 1st of a month gives midnight of the previous month's last
        // day.
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return c.getTimeInMillis();
    }

    /** The activities a test opened; destroyed after it, so their players stop. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Runs after every test, also one whose assertion threw, so no player from a failed test keeps
     * running into the next.
     */
    @After
    public void closeActivities() {
        closeAll();
    }

    static void closeAll() {
        // Walks backwards so the activity opened last (playback) is destroyed before the live view
        // and main tabs that led to it.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            // Goes through pause, stop and destroy in lifecycle order; this assumes each
            // controller was set up (resumed) when it was added.
            OPENED.get(i).pause().stop().destroy();
        }
        // OPENED is static and outlives the test instance; clearing it stops the next test from
        // tearing down controllers that are already destroyed.
        OPENED.clear();
    }

    /**
     * Generic so callers can chain .get() and receive the concrete activity type.
     */
    static <T extends android.app.Activity> ActivityController<T> opened(ActivityController<T> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** A saved camera whose card holds only the recordings the test puts there. */
    private static Camera camera() throws Exception {
        TestSupport.reset();
        TestSupport.saveCamera(UID, "123456", "Door");
        Camera camera = World.get().camera(UID);
        camera.setContinuousRecording(false);
        camera.setCard(true, camera.getCardCapacityMb(), true);
        return camera;
    }

    /** Opens the camera's live view from the device list and taps its playback entry. */
    private static ActivityController<PlaybackActivity> openFromLiveView() throws Exception {
        // The main tabs are registered too, so they are closed with the rest; idle lets the device
        // list fill before its adapter is read.
        MainTabActivity main = opened(Robolectric.buildActivity(MainTabActivity.class).setup()).get();
        TestSupport.idle();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        // getView(0, null, list) builds row 0 afresh rather than reading an on-screen child.
        // Clicking its name starts PreviewActivity, whose Intent nextStarted picks up next.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_device_name).performClick();
        // Building PreviewActivity from the Intent the app started gives it the same extras it
        // gets in the app.
        PreviewActivity preview = opened(Robolectric.buildActivity(PreviewActivity.class, nextStarted()).setup()).get();
        preview.findViewById(R.id.rl_playback_view).performClick();
        Intent intent = nextStarted();
        // Proves the playback entry started PlaybackActivity and not another screen, before that
        // Intent is used to build it.
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        return opened(Robolectric.buildActivity(PlaybackActivity.class, intent).setup());
    }

    /** Opens playback with the device extra live view gives it. */
    private static PlaybackActivity open() {
        // Skips the main tabs and live view; the Device for UID goes in under the same "device"
        // key that live view uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("device", DeviceList.getDevice(UID));
        return opened(Robolectric.buildActivity(PlaybackActivity.class, intent).setup()).get();
    }

    static Intent nextStarted() {
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each call returns
        // the next started activity; it fails with a message when none was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    static int imageRes(View activityView, int id) {
        ImageView view = activityView.findViewById(id);
        // Compares drawables by the resource id they were created from, so callers can test
        // against R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** What the user sees while a file plays: the stop icon, no spinner, no big play button. */
    static boolean playing(View root) {
        // All three must hold: the stop icon alone can already show while the spinner is still
        // loading.
        return imageRes(root, R.id.iv_play) == R.drawable.preview_selector_btn_stop
                && root.findViewById(R.id.pb_load).getVisibility() == View.GONE
                && root.findViewById(R.id.iv_item_play).getVisibility() == View.GONE;
    }

    /** A tap; then the main looper runs (ButterKnife takes no second click before that). */
    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    static View root(android.app.Activity activity) {
        // The decor view is the window's root, so lookups from it reach every view in the
        // activity.
        return activity.getWindow().getDecorView();
    }

    private static long shaftTime(PlaybackActivity activity) {
        // The centre calendar is the time under the shaft's middle, in milliseconds; tests read it
        // as the card time now playing.
        return ((TimerShaftBar) activity.findViewById(R.id.timer_shaft)).getCenterCalendar().getTimeInMillis();
    }

    private static String day(long time) {
        // Formats in the default zone, like dayStart, into the yyyy-MM-dd form compared with
        // tv_date; Locale.ENGLISH keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(time);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the app's work off the main thread while the main looper's clock runs ahead
     * (the player reports and moves on once a second of that clock).
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of real time, not looper time, because the work waited for runs on
        // other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Throws AssertionError so a timeout fails the test like any failed assertion.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each round sleeps at least 10 ms and moves the looper 100 ms on. So 10 s of real
            // time cover at most about 1000 rounds, or 100 s of looper time, at roughly ten times
            // real speed.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void waitPlaying(android.app.Activity activity) throws InterruptedException {
        waitFor(() -> playing(root(activity)));
    }

    @Test
    public void opensFromLiveViewWithTheDaysRecordingsAndPlaysTheFirst() throws Exception {
        Camera camera = camera();
        long today = dayStart(0);
        // Two files today (01:00–01:10 and 02:00–02:01) and one yesterday; only today's should be
        // listed, and the 01:00 file played first.
        camera.addRecording(1, today + 60 * MINUTE, today + 70 * MINUTE, Camera.RECORD_CONTINUOUS);
        camera.addRecording(1, today + 120 * MINUTE, today + 121 * MINUTE, Camera.RECORD_ALARM);
        camera.addRecording(1, dayStart(-1) + 60 * MINUTE, dayStart(-1) + 70 * MINUTE, Camera.RECORD_CONTINUOUS);

        PlaybackActivity activity = openFromLiveView().get();
        waitPlaying(activity);

        assertEquals("Door", ((CommonTitleBar) activity.findViewById(R.id.publico_titlebar))
                .getCenterTextView().getText().toString());
        assertEquals(day(today), text(root(activity), R.id.tv_date));
        assertTrue(activity.findViewById(R.id.cl_record_list).isShown());
        assertFalse(activity.findViewById(R.id.tv_query_fail).isShown());
        // The first file plays from its start: the stream is open and the shaft follows the card time.
        assertEquals(1, camera.getOpenStreams(1));
        waitFor(() -> shaftTime(activity) >= today + 60 * MINUTE + 2000);
        // At least 2 s past 01:00 shows the shaft follows playback; staying under 10 s shows play
        // began at the file's start and not later.
        assertTrue(shaftTime(activity) < today + 60 * MINUTE + 10000);
    }

    @Test
    public void aDayWithoutRecordingsOrAnUnreachableCameraShowsItsMessage() throws Exception {
        Camera camera = camera();
        // The only recording is yesterday's, so today's search finds nothing while the camera
        // still answers.
        camera.addRecording(1, dayStart(-1) + 60 * MINUTE, dayStart(-1) + 70 * MINUTE, Camera.RECORD_CONTINUOUS);

        PlaybackActivity activity = open();
        View root = root(activity);
        // The message must appear in tv_query_fail and as a toast, with the list hidden, the big
        // play button shown and no stream open.
        waitFor(() -> root.findViewById(R.id.tv_query_fail).isShown());
        String noVideo = activity.getString(R.string.key_playback_no_video);
        assertEquals(noVideo, text(root, R.id.tv_query_fail));
        assertEquals(noVideo, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.cl_record_list).isShown());
        assertTrue(activity.findViewById(R.id.iv_item_play).isShown());
        assertEquals(0, camera.getOpenStreams(1));

        // The camera goes off: the search of the day before fails, and says so.
        camera.setPowered(false);
        // iv_date_next moves to the day before, as the tv_date check below shows.
        click(activity, R.id.iv_date_next);
        String failed = activity.getString(R.string.key_playback_query_video_fail);
        // Yesterday does have a file, so only the powered-off camera can account for the failure
        // text, which differs from the no-video one.
        waitFor(() -> failed.equals(text(root, R.id.tv_query_fail)));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(day(dayStart(-1)), text(root, R.id.tv_date));
        assertFalse(activity.findViewById(R.id.cl_record_list).isShown());
    }

    @Test
    public void pickingAnotherDaySearchesThatDay() throws Exception {
        Camera camera = camera();
        // Another day of this month (so only the day wheel turns).
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(dayStart(0));
        // If today is the 1st the 2nd is picked, else the 1st. Either way it is another day of the
        // same month, e.g. the 15th gives the 1st.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        long otherDay = other.getTimeInMillis();
        camera.addRecording(1, otherDay + 600 * MINUTE, otherDay + 610 * MINUTE, Camera.RECORD_CONTINUOUS);
        // Today's file starts at 00:30, so opening plays it before the other day is picked.
        camera.addRecording(1, dayStart(0) + 30 * MINUTE, dayStart(0) + 40 * MINUTE, Camera.RECORD_CONTINUOUS);

        PlaybackActivity activity = open();
        waitShaftNear(activity, dayStart(0) + 30 * MINUTE);

        click(activity, R.id.tv_date);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        // Walks the dialog's view tree; three NumberPickers are expected, and index 2 is taken as
        // the day wheel, which must start on today's day.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        assertEquals(3, wheels.size());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), wheels.get(2).getValue());
        wheels.get(2).setValue(other.get(Calendar.DAY_OF_MONTH));
        // The positive button confirms the pick; idle runs the work it posts before the date text
        // is read.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals(day(otherDay), text(root(activity), R.id.tv_date));
        // The other day's file starts at 10:00 (600 minutes), so this proves that day was searched
        // and its file plays.
        waitShaftNear(activity, otherDay + 600 * MINUTE);
    }

    /** Drags the time shaft by a user's finger so that its centre moves by the given time. */
    private static void drag(TimerShaftBar shaft, long byMs) {
        // Takes the shaft's width to span five hours; a 1000 px wide shaft gives 200 px per hour.
        float pixelsPerHour = shaft.getWidth() / 5f;
        float x = shaft.getWidth() / 2f;
        float y = shaft.getHeight() / 2f;
        // Negated because moving the centre to a later time needs the finger to move left; with
        // 1000 px and byMs of 30 minutes, dx is -100 px.
        float dx = -byMs * pixelsPerHour / 3600_000f;
        long t = SystemClock.uptimeMillis();
        // One gesture sharing down time t: down at the centre, a move halfway, a move to the end
        // and up there, 50 ms apart.
        shaft.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shaft.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        shaft.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        shaft.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Waits until the file plays on from about that time. */
    private static void waitShaftNear(PlaybackActivity activity, long time) throws InterruptedException {
        // Two of the player's seconds past the time: the shaft follows the card time played.
        waitFor(() -> playing(root(activity)) && shaftTime(activity) >= time + 1500
                && shaftTime(activity) < time + 8000);
    }

    @Test
    public void draggingTheShaftPlaysFromTheChosenTimeInTheRightFile() throws Exception {
        Camera camera = camera();
        // Files at 01:00–01:10 and 02:00–02:10 with a 50-minute gap between them.
        long a = dayStart(0) + 60 * MINUTE;
        long b = dayStart(0) + 120 * MINUTE;
        camera.addRecording(1, a, a + 10 * MINUTE, Camera.RECORD_CONTINUOUS);
        camera.addRecording(1, b, b + 10 * MINUTE, Camera.RECORD_CONTINUOUS);
        PlaybackActivity activity = open();
        TimerShaftBar shaft = activity.findViewById(R.id.timer_shaft);
        waitShaftNear(activity, a);

        // Into the gap between the files: the next file plays from its start.
        drag(shaft, a + 30 * MINUTE - shaftTime(activity));
        waitShaftNear(activity, b);
        // Into the middle of a file: that moment plays.
        drag(shaft, b + 5 * MINUTE - shaftTime(activity));
        waitShaftNear(activity, b + 5 * MINUTE);
        // Past the last file: the shaft stops at its end and playback stops.
        drag(shaft, b + 40 * MINUTE - shaftTime(activity));
        waitFor(() -> activity.findViewById(R.id.iv_item_play).isShown());
        // Exact equality: the shaft is held at 02:10, the end of the last file, rather than at
        // 02:40 where the drag aimed.
        assertEquals(b + 10 * MINUTE, shaftTime(activity));
        assertEquals(0, camera.getOpenStreams(1));
    }

    @Test
    public void theEndOfTheDaysLastFileStopsAndGoesBackToTheFirstFile() throws Exception {
        Camera camera = camera();
        long a = dayStart(0) + 60 * MINUTE;
        // Two 5-second files two minutes apart; reaching b shows playback skipped the gap to the
        // next file.
        long b = a + 2 * MINUTE;
        camera.addRecording(1, a, a + 5000, Camera.RECORD_CONTINUOUS);
        camera.addRecording(1, b, b + 5000, Camera.RECORD_CONTINUOUS);
        PlaybackActivity activity = open();
        waitShaftNear(activity, a);

        waitFor(() -> shaftTime(activity) >= b);
        waitFor(() -> activity.findViewById(R.id.iv_item_play).isShown());
        assertEquals(0, camera.getOpenStreams(1));
        // After the last file ends, the shaft is back exactly at the first file's start and no
        // stream is open.
        assertEquals(a, shaftTime(activity));
    }

    @Test
    public void playPauseAndSoundButtons() throws Exception {
        Camera camera = camera();
        long a = dayStart(0) + 60 * MINUTE;
        camera.addRecording(1, a, a + 10 * MINUTE, Camera.RECORD_CONTINUOUS);
        PlaybackActivity activity = open();
        View root = root(activity);
        waitPlaying(activity);
        // Sound comes on with the picture; the sound button turns it off and on.
        assertEquals(R.drawable.preview_selector_btn_voice, imageRes(root, R.id.iv_voice));
        click(activity, R.id.iv_voice);
        assertEquals(R.drawable.preview_selector_btn_mute, imageRes(root, R.id.iv_voice));
        click(activity, R.id.iv_voice);
        assertEquals(R.drawable.preview_selector_btn_voice, imageRes(root, R.id.iv_voice));

        // Lets 3 s of card time play so the pause point is clearly past the start, which makes the
        // resume check below meaningful.
        waitFor(() -> shaftTime(activity) >= a + 3000);
        click(activity, R.id.iv_play);
        // Read right after the pause; playing again must carry on from about here, not from the
        // file's start.
        long stoppedAt = shaftTime(activity);
        assertEquals(R.drawable.preview_selector_btn_play, imageRes(root, R.id.iv_play));
        assertTrue(activity.findViewById(R.id.iv_item_play).isShown());
        // Pausing also shows the mute icon and closes the stream.
        assertEquals(R.drawable.preview_selector_btn_mute, imageRes(root, R.id.iv_voice));
        assertEquals(0, camera.getOpenStreams(1));

        // Play again: on from where it stopped, with sound.
        click(activity, R.id.iv_play);
        waitShaftNear(activity, stoppedAt);
        assertEquals(1, camera.getOpenStreams(1));
        // Sound comes back on its own after resuming, possibly later than the picture, hence the
        // wait.
        waitFor(() -> imageRes(root, R.id.iv_voice) == R.drawable.preview_selector_btn_voice);
    }

    @Test
    public void snapshotAndRecordSaveFilesOfTheCardTime() throws Exception {
        Camera camera = camera();
        long a = dayStart(0) + 60 * MINUTE;
        camera.addRecording(1, a, a + 10 * MINUTE, Camera.RECORD_CONTINUOUS);
        PlaybackActivity activity = open();
        View root = root(activity);
        waitShaftNear(activity, a);

        // Both folders are emptied so the single new file can be found by count.
        deleteAll(SDKVariates.ALBUM_PATH);
        deleteAll(SDKVariates.VIDEO_PATH);
        click(activity, R.id.iv_snapshot);
        File[] pictures = new File(SDKVariates.ALBUM_PATH).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, pictures.length);
        // The name's part before the first underscore is read as milliseconds; it must fall inside
        // 01:00–01:10, the card time played, not the phone's clock.
        long shot = Long.parseLong(pictures[0].getName().split("_")[0]);
        assertTrue(shot >= a && shot < a + 10 * MINUTE);
        assertTrue(pictures[0].length() > 0);
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.iv_record);
        assertTrue(activity.findViewById(R.id.ll_recording_time).isShown());
        assertEquals(R.drawable.preview_btn_record_focus, imageRes(root, R.id.iv_record));
        // Recording starts here; 3 s of card time later it is stopped, and the file's duration
        // must be at least those 3 s.
        long started = shaftTime(activity);
        waitFor(() -> shaftTime(activity) >= started + 3000);
        click(activity, R.id.iv_record);
        assertFalse(activity.findViewById(R.id.ll_recording_time).isShown());
        File[] videos = new File(SDKVariates.VIDEO_PATH).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        long recorded = Long.parseLong(videos[0].getName().split("_")[0]);
        assertTrue(recorded >= a && recorded < a + 10 * MINUTE);
        assertTrue(com.taltalia.qvplayer.video.RecordFile.read(videos[0].getPath()).getDurationSeconds() >= 3);
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        Camera camera = camera();
        camera.addRecording(1, dayStart(0) + 60 * MINUTE, dayStart(0) + 70 * MINUTE, Camera.RECORD_CONTINUOUS);
        // Built from an Intent without component and with the controller kept, because
        // configurationChange must be called on it below.
        ActivityController<PlaybackActivity> controller = opened(Robolectric.buildActivity(PlaybackActivity.class,
                new Intent().putExtra("device", DeviceList.getDevice(UID))).setup());
        PlaybackActivity activity = controller.get();
        View root = root(activity);
        waitPlaying(activity);

        click(activity, R.id.iv_fullscreen);
        // Requesting landscape does not rotate under Robolectric; the test sets the +land
        // qualifier and sends the configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TestSupport.idle();
        assertFalse(activity.findViewById(R.id.publico_titlebar).isShown());
        assertFalse(activity.findViewById(R.id.cl_date).isShown());
        assertTrue(activity.findViewById(R.id.iv_h_back).isShown());
        assertFalse(activity.findViewById(R.id.iv_fullscreen).isShown());
        assertTrue(activity.findViewById(R.id.ll_control).isShown());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // In landscape the video window takes the full height of cl_background.
        assertEquals(root.findViewById(R.id.cl_background).getHeight(), activity.findViewById(R.id.fl_window).getHeight());
        assertTrue(playing(root));

        // Back in landscape turns the phone back, and does not leave.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        // After back asked for portrait, the portrait layout is applied the same way as landscape
        // was.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        TestSupport.idle();
        assertTrue(activity.findViewById(R.id.publico_titlebar).isShown());
        assertTrue(activity.findViewById(R.id.cl_date).isShown());
        assertTrue(activity.findViewById(R.id.cl_record_list).isShown());
        assertFalse(activity.findViewById(R.id.iv_h_back).isShown());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        assertTrue((root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
        // Playback goes on through both rotations.
        assertTrue(playing(root));
    }

    private static void deleteAll(String dir) {
        // listFiles returns null for a folder that does not exist, which the loop condition
        // guards; each delete's result is ignored.
        File[] files = new File(dir).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Depth first, the root included, so matches come in layout order; the day-of-month test
     * relies on that order to pick the day wheel.
     */
    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
