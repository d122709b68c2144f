/*
 * Tests an alarm's recording end to end: a saved camera raises a motion alarm, the alarm messages
 * tab lists it, tapping it starts AlarmVideoPlaybackActivity with the matching recording, and the
 * tests drive its seek bar, buttons and camera loss. Each test begins with alarm(), which resets
 * the app, so tests share no state; the After method closes every activity through PlaybackTest.
 * The intent the app starts is captured and used to build the playback activity, and the time
 * labels are checked against the recording's start. Helpers and waits come from PlaybackTest.
 */
package com.taltalia.qvfun.playback;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.standin.AlarmEvent;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.taltalia.qvfun.playback.PlaybackTest.click;
import static com.taltalia.qvfun.playback.PlaybackTest.imageRes;
import static com.taltalia.qvfun.playback.PlaybackTest.opened;
import static com.taltalia.qvfun.playback.PlaybackTest.playing;
import static com.taltalia.qvfun.playback.PlaybackTest.root;
import static com.taltalia.qvfun.playback.PlaybackTest.text;
import static com.taltalia.qvfun.playback.PlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An alarm's video: the alarm messages tab opens AlarmVideoPlaybackActivity with the recording the
 * camera made around the alarm; its seek bar and buttons; an alarm without a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmVideoTest {

    private static final String UID = "CAM0002";

    /** A saved camera with motion alarms on that detects motion on channel 1. */
    private static AlarmEvent alarm(boolean card) throws Exception {
        // The reset happens here, so every test starts from a clean app before its camera is
        // saved.
        TestSupport.reset();
        TestSupport.saveCamera(UID, "123456", "Door");
        Camera camera = World.get().camera(UID);
        camera.setMotionDetection(true, 0, null);
        camera.setAlarmSwitches(1, 1);
        // Without a card the camera records nothing, so the raised event has no recording.
        if (!card) {
            camera.setCard(false, 0, false);
        }
        return World.get().raiseAlarm(UID, 1, Camera.ALARM_MOTION);
    }

    /** Opens the alarm messages tab and taps the newest message. */
    private static MainTabActivity openNewestMessage() throws Exception {
        return openMessage(1, 0);
    }

    /** Opens the alarm messages tab, waits for its count of messages (newest first) and taps one. */
    private static MainTabActivity openMessage(int count, int position) throws Exception {
        // Opens the main screen and switches to the alarm messages tab.
        MainTabActivity main = opened(Robolectric.buildActivity(MainTabActivity.class).setup()).get();
        main.findViewById(R.id.main_iv_callLog).performClick();
        TestSupport.idle();
        StickyListHeadersListView list = main.findViewById(R.id.lv_alarm);
        // Messages arrive asynchronously; the wait also fixes how many rows, newest first, exist
        // before one is tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // The row view is built straight from the adapter and its right-hand part is tapped.
        list.getAdapter().getView(position, null, list).findViewById(R.id.rl_right).performClick();
        return main;
    }

    /** Opens the video the app starts for the tapped message. */
    private static AlarmVideoPlaybackActivity openVideo() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in the array for use after the wait.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return opened(Robolectric.buildActivity(AlarmVideoPlaybackActivity.class, started[0]).setup()).get();
    }

    private static String clock(long time) {
        // Formats like the activity's time labels, in the default time zone.
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(time);
    }

    /** Drags the seek bar's thumb by a user's finger to a progress. */
    private static void seek(SeekBar bar, int progress) {
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The thumb's x is a share of the track between the paddings: for a 1000 px bar with 20 px
        // padding on each side, track 960, progress 10000 of max 14000 gives 20 + 960 × 10000 /
        // 14000 ≈ 705.7.
        float x = bar.getPaddingLeft() + track * (float) progress / bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up land on the same point 50 ms apart, like a short drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @After
    public void closeActivities() {
        PlaybackTest.closeAll();
    }

    @Test
    public void aMessageOpensTheAlarmsRecordingAndItsControlsWork() throws Exception {
        AlarmEvent event = alarm(true);
        long start = event.getRecording().getStart();
        openNewestMessage();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        assertEquals(AlarmVideoPlaybackActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the event's id, the alarm's recording and the camera.
        assertEquals(event.getId(), intent.getStringExtra("id"));
        QvSearchMedia record = (QvSearchMedia) intent.getSerializableExtra("alarmRecord");
        assertEquals(1, record.getCount());
        QvMediaFile file = record.getFileList().get(0);
        assertEquals(2, file.getRecordType());
        // Compared in whole seconds; after this the file's own start time is used, since the
        // labels are computed from it.
        assertEquals(start / 1000, file.getStartTime().parseTime() / 1000);
        start = file.getStartTime().parseTime();
        assertEquals(UID, ((Device) intent.getParcelableExtra("device")).getCid());

        AlarmVideoPlaybackActivity activity = opened(Robolectric.buildActivity(AlarmVideoPlaybackActivity.class, intent).setup()).get();
        View root = root(activity);
        SeekBar bar = activity.findViewById(R.id.sb_time);
        // Progress is in milliseconds, so 2000 means playback has passed two seconds.
        waitFor(() -> playing(root) && bar.getProgress() >= 2000);
        // While it plays, exactly one stream is open on the camera's channel 1.
        assertEquals(1, World.get().camera(UID).getOpenStreams(1));
        // The bar spans the clip (its last second trimmed), and the labels tell its times.
        assertEquals(14000, bar.getMax());
        assertEquals(clock(start + 14000), text(root, R.id.tv_time_end));
        long shown = start + bar.getProgress();
        // The start label shows the clip's start plus the bar's progress.
        assertEquals(clock(shown), text(root, R.id.tv_time_start));
        assertEquals(R.drawable.preview_selector_btn_voice, imageRes(root, R.id.iv_voice));
        // Tapping voice switches the icon from voice to mute.
        click(activity, R.id.iv_voice);
        assertEquals(R.drawable.preview_selector_btn_mute, imageRes(root, R.id.iv_voice));

        // Dragging the thumb plays from there; at the clip's end playback stops and goes back to its start.
        seek(bar, 10000);
        waitFor(() -> playing(root) && bar.getProgress() >= 10000);
        // Staying below 13000 shows playback started from the seek point, not at the end.
        assertTrue(bar.getProgress() < 13000);
        waitFor(() -> root.findViewById(R.id.iv_item_play).isShown());
        // When the clip ends the play button returns and the camera's stream is closed.
        assertEquals(0, World.get().camera(UID).getOpenStreams(1));
        click(activity, R.id.iv_play);
        waitFor(() -> playing(root) && bar.getProgress() >= 1000);
        // Playing again starts over near the start, below 4000.
        assertTrue(bar.getProgress() < 4000);
    }

    @Test
    public void aSeekShowsLoadingUntilTheClipPlaysFromThere() throws Exception {
        alarm(true);
        openNewestMessage();
        AlarmVideoPlaybackActivity activity = openVideo();
        View root = root(activity);
        SeekBar bar = activity.findViewById(R.id.sb_time);
        waitFor(() -> playing(root));

        seek(bar, 8000);
        // Right after the seek, loading shows, the play button is hidden and the screen is kept
        // on.
        assertTrue(root.findViewById(R.id.pb_load).isShown());
        assertFalse(root.findViewById(R.id.iv_item_play).isShown());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        waitFor(() -> playing(root) && bar.getProgress() >= 8000);
    }

    @Test
    public void aClipTheCamerasLossStoppedPlaysOnWhenItIsBack() throws Exception {
        alarm(true);
        openNewestMessage();
        View root = root(openVideo());
        waitFor(() -> playing(root));
        Camera camera = World.get().camera(UID);

        // Powering the camera off stops playback and closes its stream; powering it on resumes
        // playback on one stream.
        camera.setPowered(false);
        waitFor(() -> root.findViewById(R.id.iv_item_play).isShown());
        assertEquals(0, camera.getOpenStreams(1));
        camera.setPowered(true);
        waitFor(() -> playing(root));
        assertEquals(1, camera.getOpenStreams(1));
    }

    @Test
    public void twoClipsOfOneMinutePlayAgainFromTheFirstAfterTheirEnd() throws Exception {
        alarm(true);
        // The second alarm comes 20 s after the first, so two messages exist; position 1, newest
        // first, is the first alarm.
        World.get().advanceClock(20000);
        World.get().raiseAlarm(UID, 1, Camera.ALARM_MOTION);
        openMessage(2, 1);
        AlarmVideoPlaybackActivity activity = openVideo();
        View root = root(activity);
        QvSearchMedia record = (QvSearchMedia) activity.getIntent().getSerializableExtra("alarmRecord");
        // The first alarm's record holds two files.
        assertEquals(2, record.getCount());
        long start = record.getFileList().get(0).getStartTime().parseTime();
        waitFor(() -> playing(root));
        // Waits until playback has run and the play button is back, meaning both clips have ended.
        waitFor(() -> root.findViewById(R.id.iv_item_play).isShown());

        click(activity, R.id.iv_play);
        // Playing again returns to the first clip: the end label again shows its start plus 14000.
        assertEquals(clock(start + 14000), text(root, R.id.tv_time_end));
        SeekBar bar = activity.findViewById(R.id.sb_time);
        waitFor(() -> playing(root) && bar.getProgress() >= 1000);
        assertTrue(bar.getProgress() < 4000);
    }

    @Test
    public void anAlarmWithoutRecordingSaysSo() throws Exception {
        AlarmEvent event = alarm(false);
        assertNull(event.getRecording());
        openNewestMessage();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.key_alarm_get_alarm_video_failed);
        // The failure toast appears and no playback activity starts.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
