/*
 * Exercises the alarm messages tab of MainTabActivity against alarms raised on World's cameras.
 * Each test resets the app, saves cameras, raises alarms (motions spaces them a minute apart on
 * World's clock), then starts MainTabActivity and opens the tab. Helpers reach the tab's views
 * through its fragment tag, read a row's visible texts depth-first into an "a | b |" string, and
 * imitate pull gestures with raw touch events on the XRefreshView. Loads are asynchronous, so
 * waitForRows polls until the adapter count, the laid-out children and the refresh flag all agree.
 * tearDown undoes any RxJava plugin a test replaced.
 */
package com.taltalia.qvfun.main;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.main.view.MainMessageListFragment;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.LoadingActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.standin.AlarmEvent;
import com.taltalia.standin.Camera;
import com.taltalia.standin.World;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm messages tab as MainTabActivity shows it: messages of the saved cameras that the
 * stand-in cloud keeps, grouped by day; refresh and paging; the password dialog of a camera the
 * cloud no longer binds; edit mode and delete; opening a message; alarm pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessagesTest {

    private static final String UID = "CAM0003";
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** A saved camera "Door" with motion alarms on. */
    private static Camera door() throws Exception {
        // Saves the camera in the app, then takes World's object for the same id so its alarm
        // settings can be changed.
        TestSupport.saveCamera(UID, "123456", "Door");
        Camera camera = World.get().camera(UID);
        camera.setMotionDetection(true, 0, null);
        camera.setAlarmSwitches(1, 1);
        return camera;
    }

    /** The camera detects motion n times, a minute apart; returns the alarms' times. */
    private static List<Long> motions(int n) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each alarm takes World's current time, and the clock then moves a minute; with n = 2
            // the times are t and t + 60000, and the clock ends at t + 120000.
            times.add(World.get().raiseAlarm(UID, 1, Camera.ALARM_MOTION).getTime());
            World.get().advanceClock(60000);
        }
        return times;
    }

    private static String format(String pattern, long time) {
        // Uses the JVM default time zone, the same one the expected row texts are built with.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    private static ActivityController<MainTabActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainTabActivity.class, intent).setup();
    }

    /** Taps the messages tab and waits for its list to hold count rows. */
    private static StickyListHeadersListView openTab(MainTabActivity main, int count) throws Exception {
        // Idling lets the fragment transaction run before polling for its views.
        main.findViewById(R.id.main_iv_callLog).performClick();
        TestSupport.idle();
        return waitForRows(main, count);
    }

    private static StickyListHeadersListView waitForRows(MainTabActivity main, int count) throws Exception {
        // tab returns null until the fragment and its view exist, so the list is only looked up
        // after this wait.
        TestSupport.waitFor(() -> tab(main, R.id.lv_alarm) != null, 5000);
        StickyListHeadersListView list = tab(main, R.id.lv_alarm);
        // Ready means the adapter count matches, the laid-out children cover the visible rows
        // (e.g. 15 rows with 10 visible need 10 children; an empty list gives min(0, -1 - 0 + 1) =
        // 0), and no refresh is still running.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getChildCount() == Math.min(count, list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1)
                && !((XRefreshView) tab(main, R.id.listview)).refreshing, 10000);
        return list;
    }

    /** The shown texts of the row at an adapter position (scrolled into view), header first. */
    private static String row(StickyListHeadersListView list, int position) throws Exception {
        // setSelection lays out asynchronously; the wait ensures the row is on screen, because
        // children are indexed from the first visible position.
        list.setSelection(position);
        TestSupport.waitFor(() -> !list.isLayoutRequested() && position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition(), 5000);
        StringBuilder out = new StringBuilder();
        texts(list.getChildAt(position - list.getFirstVisiblePosition()), out);
        // trim drops the last space, so two texts give "a | b |".
        return out.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views and their whole subtree are skipped, so a row whose date header is hidden
        // yields no date.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so they add no separator.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view with that id in the row at an adapter position. */
    private static View inRow(StickyListHeadersListView list, int position, int id) throws Exception {
        // Called only to scroll the row into view and wait; its text is discarded.
        row(list, position);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    /** A finger drags the refresh view by dy pixels (down > 0: refresh; up < 0: load more). */
    private static void drag(MainTabActivity main, int dy) {
        View view = tab(main, R.id.listview);
        float x = view.getWidth() / 2f;
        // Downward drags start a quarter of the way down and upward ones three quarters down, so
        // the finger stays inside; with height 800, dy 600 goes from 200 to 800 and dy -600 from
        // 600 to 0.
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each add a tenth of dy, and the up event comes at 250 ms at the
        // full distance.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A view of the message tab (the other tabs have ids of the same names). */
    private static <T extends View> T tab(MainTabActivity main, int id) {
        // Searching the fragment's own view keeps same-named ids of other tabs out; null until the
        // fragment is added and its view created.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(MainMessageListFragment.class.getName());
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    /** The alert dialog showing now (progress dialogs aside), or null. */
    private static AlertDialog alert() {
        // Returns the first showing AlertDialog in the order Robolectric lists them; other dialog
        // types are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** A tap; the next one comes after the main looper ran (ButterKnife drops a click that follows another at once). */
    private static void tap(View view) {
        view.performClick();
        TestSupport.idle();
    }

    private static void tapEdit(MainTabActivity main) {
        // The right button of the tab's title bar switches edit mode on and off.
        tap(((CommonTitleBar) tab(main, R.id.publico_titlebar)).getRightImageButton());
    }

    @Test
    public void listGroupsMessagesUnderDateHeadersNewestFirst() throws Exception {
        TestSupport.reset();
        door();
        // the world's clock at noon yesterday, so the alarms fall on two days whenever the test runs
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        // Moves World's clock by the gap to noon yesterday; minutes and seconds keep their current
        // values, so all three alarms fall in the same hour on their day.
        World.get().advanceClock(noon.getTimeInMillis() - DAY - World.get().now());
        List<Long> yesterday = motions(2);
        // A full day after the second alarm, so today's alarm comes 2 minutes after
        // noon-plus-minutes today.
        World.get().advanceClock(DAY);
        List<Long> today = motions(1);

        MainTabActivity main = start(null).get();
        // Newest first: row 0 is today's alarm with its date, row 1 the newer of yesterday's with
        // the date, row 2 the older one under the same date, so it shows none.
        StickyListHeadersListView list = openTab(main, 3);
        String motion = main.getString(R.string.key_device_manager_motion_detection);
        assertEquals(format("yyyy-MM-dd", today.get(0)) + " | " + motion + " | Door | " + format("HH:mm:ss", today.get(0)) + " |",
                row(list, 0));
        assertEquals(format("yyyy-MM-dd", yesterday.get(1)) + " | " + motion + " | Door | " + format("HH:mm:ss", yesterday.get(1)) + " |",
                row(list, 1));
        assertEquals(motion + " | Door | " + format("HH:mm:ss", yesterday.get(0)) + " |", row(list, 2));
        // unread messages carry the dot, and no check box shows outside edit mode
        assertEquals(View.VISIBLE, inRow(list, 2, R.id.iv_read_state).getVisibility());
        assertEquals(View.GONE, inRow(list, 2, R.id.cb_selected).getVisibility());
        assertEquals(View.GONE, tab(main, R.id.ll_bottom).getVisibility());
    }

    @Test
    public void withoutMessagesTheListStaysEmpty() throws Exception {
        // no camera saved: the app has no cloud session, the query fails
        TestSupport.reset();
        MainTabActivity main = start(null).get();
        StickyListHeadersListView list = openTab(main, 0);
        // the progress shown while asking goes when the refusal comes
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        // The refused query opens no alert.
        assertNull(alert());

        // a saved camera that raised no alarm: an empty answer; a refresh ends with nothing listed
        door();
        drag(main, 600);
        // The refresh flag is already set when the gesture ends, before any answer arrives.
        assertTrue(((XRefreshView) tab(main, R.id.listview)).refreshing);
        waitForRows(main, 0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void pullDownShowsNewMessagesAndPullUpLoadsOlderOnes() throws Exception {
        TestSupport.reset();
        door();
        // 17 alarms; the first load lists 15 of them.
        List<Long> times = motions(17);
        MainTabActivity main = start(null).get();
        StickyListHeadersListView list = openTab(main, 15);

        // at the bottom of the first page, pulling up loads the two oldest messages
        row(list, 14);
        drag(main, -600);
        waitForRows(main, 17);
        // The oldest alarm, times.get(0), is the last of the 17 rows.
        assertTrue(row(list, 16).contains(format("HH:mm:ss", times.get(0))));

        // a new alarm shows on top after pulling down at the top
        long newest = motions(1).get(0);
        row(list, 0);
        drag(main, 600);
        // After a refresh the list again holds only 15 rows, with the newest alarm on top.
        waitForRows(main, 15);
        assertTrue(row(list, 0).contains(format("HH:mm:ss", newest)));
    }

    @Test
    public void camerasTheCloudNoLongerBindsAskForTheirPasswords() throws Exception {
        TestSupport.reset();
        // a second camera, whose alarm is the older one (the second row)
        TestSupport.saveCamera("CAM0004", "123456", "Gate");
        Camera gate = World.get().camera("CAM0004");
        gate.setMotionDetection(true, 0, null);
        gate.setAlarmSwitches(1, 1);
        World.get().raiseAlarm("CAM0004", 1, Camera.ALARM_MOTION);
        World.get().advanceClock(60000);
        Camera camera = door();
        motions(1);
        ActivityController<MainTabActivity> controller = start(null);
        MainTabActivity main = controller.get();
        StickyListHeadersListView list = openTab(main, 2);

        // the cameras left the account; the device list, reloaded as the app comes back, marks them
        // unbound; then their auth codes are changed on them
        camera.setOwner(null);
        gate.setOwner(null);
        // Pausing and resuming the tabs makes the app reload its device list and notice that the
        // cameras are no longer bound.
        controller.pause().resume();
        TestSupport.waitFor(() -> !DeviceList.getDevice(UID).isBindToServer()
                && !DeviceList.getDevice("CAM0004").isBindToServer(), 10000);
        camera.setAuthCode("654321");
        gate.setAuthCode("777888");

        // Tapping the row of a camera that is not bound opens the password dialog instead of the
        // message.
        inRow(list, 0, R.id.rl_right).performClick();
        TestSupport.idle();
        AlertDialog dialog = alert();
        assertEquals(main.getString(R.string.key_device_manager_input_pwd),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The password field is found by walking the dialog's views; the same dialog and field are
        // reused for every later attempt.
        EditText password = findEditText(dialog.getWindow().getDecorView());
        // an empty entry closes the dialog and binds nothing
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());

        // the old code: refused, and the user told so
        inRow(list, 0, R.id.rl_right).performClick();
        TestSupport.idle();
        // The same AlertDialog instance is shown again.
        assertTrue(dialog.isShowing());
        password.setText("123456");
        // Clicked without idling; the answer is awaited through the toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String refused = main.getString(R.string.key_sdk_password_error);
        TestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(camera.getOwner());

        // the new code binds the camera to the app's account again
        inRow(list, 0, R.id.rl_right).performClick();
        TestSupport.idle();
        password.setText("654321");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> camera.getOwner() != null && DeviceList.getDevice(UID).isBindToServer(), 10000);
        // Rebinding also stores the new auth code in the app's device record.
        assertEquals("654321", DeviceList.getDevice(UID).getAuthCode());

        // the same dialog, opened from the second camera's alarm, binds the second camera
        inRow(list, 1, R.id.rl_right).performClick();
        TestSupport.idle();
        password.setText("777888");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> gate.getOwner() != null && DeviceList.getDevice("CAM0004").isBindToServer(), 10000);
        assertEquals("777888", DeviceList.getDevice("CAM0004").getAuthCode());
    }

    /**
     * Depth-first search; returns the first EditText found, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void selectedMessagesAreDeletedAfterConfirming() throws Exception {
        TestSupport.reset();
        door();
        List<Long> times = motions(3);
        MainTabActivity main = start(null).get();
        StickyListHeadersListView list = openTab(main, 3);

        // Edit mode shows the bottom bar and a check box on each row.
        tapEdit(main);
        assertEquals(View.VISIBLE, tab(main, R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, inRow(list, 0, R.id.cb_selected).getVisibility());
        // Checks the newest and the oldest message, leaving times.get(1).
        inRow(list, 0, R.id.rl_right).performClick();
        inRow(list, 2, R.id.rl_right).performClick();
        tap(tab(main, R.id.iv_delete));
        AlertDialog dialog = alert();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(main, 1);
        assertTrue(row(list, 0).contains(format("HH:mm:ss", times.get(1))));

        // the cloud holds only that one now: a refresh lists it alone
        tapEdit(main);
        drag(main, 600);
        waitForRows(main, 1);
        assertEquals(3, World.get().alarms(null).size());

        // deleting the last one goes back to the normal list
        tapEdit(main);
        // Select all, then delete, removes every remaining message.
        tap(tab(main, R.id.iv_select_all));
        tap(tab(main, R.id.iv_delete));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(main, 0);
        // With nothing left, the tab leaves edit mode and hides the bottom bar.
        assertEquals(View.GONE, tab(main, R.id.ll_bottom).getVisibility());
    }

    @Test
    public void deleteWithNothingSelectedAsksNothing() throws Exception {
        TestSupport.reset();
        door();
        motions(2);
        MainTabActivity main = start(null).get();
        StickyListHeadersListView list = openTab(main, 2);
        tapEdit(main);
        // select all, then all off again: nothing is chosen
        tap(tab(main, R.id.iv_select_all));
        tap(tab(main, R.id.iv_select_all));
        tap(tab(main, R.id.iv_delete));
        // With nothing chosen, delete opens no confirmation.
        assertNull(alert());
        // a row checked and unchecked again: still nothing
        inRow(list, 1, R.id.rl_right).performClick();
        inRow(list, 1, R.id.rl_right).performClick();
        tap(tab(main, R.id.iv_delete));
        assertNull(alert());
        // leaving edit mode keeps both messages
        tapEdit(main);
        assertEquals(View.GONE, tab(main, R.id.ll_bottom).getVisibility());
        // Both messages are still in the adapter.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anOpenedMessageIsMarkedRead() throws Exception {
        TestSupport.reset();
        door();
        motions(1);
        // The one alarm World holds, whose read flag the app sets.
        AlarmEvent event = World.get().alarms(null).get(0);
        MainTabActivity main = start(null).get();
        StickyListHeadersListView list = openTab(main, 1);

        // the read mark goes to the cloud beside the search of the alarm's video (AlarmVideoTest opens it)
        inRow(list, 0, R.id.rl_right).performClick();
        TestSupport.waitFor(event::isRead, 10000);
        TestSupport.waitFor(() -> {
            // inRow throws when its wait fails, so the lambda returns false and is polled again;
            // the read dot is made INVISIBLE, not GONE.
            try {
                return inRow(list, 0, R.id.iv_read_state).getVisibility() == View.INVISIBLE;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    @Test
    public void anAlarmPushNotifiesAndOpensTheMessageTab() throws Exception {
        Application app = TestSupport.reset();
        door();
        ActivityController<MainTabActivity> controller = start(null);
        MainTabActivity main = controller.get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        AlarmEvent event = World.get().raiseAlarm(UID, 1, Camera.ALARM_MOTION);
        // Waits for the app to post the notification for the alarm raised while the tabs run.
        TestSupport.waitFor(() -> shadowOf(manager).size() > 0, 10000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.key_alarm_push_title, "Door"), shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.key_alarm_push_content, format("yyyy-MM-dd HH:mm:ss", event.getTime())),
                shadowOf(notification).getContentText());

        // the notification brings the running tabs to the message tab, which lists the alarm
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
        // Delivers the intent to the running activity, as a tap on the notification would, instead
        // of starting a new one.
        controller.newIntent(open);
        StickyListHeadersListView list = waitForRows(main, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainMessageListFragment.class.getName()).isVisible());
        assertTrue(row(list, 0).contains("Door"));
    }

    @Test
    public void theLauncherHandsAnAlarmsExtrasOnToTheMessageTab() throws Exception {
        Application app = TestSupport.reset();
        TestScheduler clock = new TestScheduler();
        // LoadingActivity's timers on the computation scheduler fire only when clock is advanced,
        // and io work runs at once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // A launch intent carrying the extras of an alarm, with toValue naming the message tab.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("id", 7).putExtra("devid", UID).putExtra("chno", 1).putExtra("event", 1)
                .putExtra("time", "2024-05-06 07:08:09").putExtra("toValue", "MsgFrg");
        Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        // Ten seconds on the test clock fire any computation timer of up to that length, and
        // idling runs the main-thread work they post.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        TestSupport.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("devid"));
        assertEquals(7, next.getIntExtra("id", -1));
        assertEquals("2024-05-06 07:08:09", next.getStringExtra("time"));
        // Reset before MainTabActivity is built, so it runs on the normal schedulers.
        RxJavaPlugins.reset();

        // Started with the forwarded intent; its extras must open the message tab and leave the
        // device list tab hidden.
        MainTabActivity main = start(next).get();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainMessageListFragment.class.getName()).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(
                com.taltalia.qvfun.main.view.MainDeviceListFragment.class.getName()).isVisible());
    }
}
