/*
 * Drives the device list tab of MainTabActivity against cameras kept in World.get(), and checks
 * both the views and the stored Device rows. Each test first calls TestSupport.reset(), then saves
 * cameras and builds the activity. Because the list fills and updates in the background, the test
 * then polls with TestSupport.waitFor until rows or the shared DeviceList state settle. The helper
 * row finds a visible row by the name it shows. The helper pull fires the refresh callback the way
 * a pull gesture does. Results are read from started intents, view visibility and SQLite queries.
 */
package com.taltalia.qvfun.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.avidsen.easymatecam.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.preview.view.PreviewActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.standin.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list tab: saved cameras with their name and online state, pull to refresh, the empty
 * state, opening live view, and removing a camera from its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void listShowsSavedCamerasWithTheirStateAndATapOpensLiveView() throws Exception {
        // Clears cameras and database rows left by earlier tests; it must run before saveCamera,
        // or the list could show more than the two rows the wait expects.
        TestSupport.reset();
        TestSupport.saveCamera("CAM0011", "123456", "Door");
        TestSupport.saveCamera("CAM0012", "123456", "Yard");
        // Powering Yard's camera off before the activity starts makes its state check come back
        // offline, so its online icon should end GONE while Door's turns VISIBLE.
        World.get().camera("CAM0012").setPowered(false);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        // row is called again after its null check because the row may not be laid out yet;
        // without the check, findViewById would throw on null instead of letting the poll retry.
        TestSupport.waitFor(() -> list.getChildCount() == 2 && row(list, "Yard") != null
                && row(list, "Yard").findViewById(R.id.iv_p2p_online).getVisibility() == View.GONE, 10000);

        // Door's online icon can turn visible after the rows appear, so it gets its own poll
        // before the assertion.
        TestSupport.waitFor(() -> row(list, "Door").findViewById(R.id.iv_p2p_online).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, row(list, "Door").findViewById(R.id.iv_p2p_online).getVisibility());
        // With saved cameras, the empty state's add button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.main_device_btn_add_device).getVisibility());
        // Only the name view is clicked; the started intent must target PreviewActivity and carry
        // the camera's cid in the "device" extra.
        row(list, "Door").findViewById(R.id.tv_device_name).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("CAM0011", live.getStringExtra("device"));
    }

    @Test
    public void aRowScrolledToACameraWithoutPictureDoesNotShowTheOtherCamerasPicture() throws Exception {
        TestSupport.reset();
        Device door = TestSupport.saveCamera("CAM0015", "123456", "Door");
        TestSupport.saveCamera("CAM0016", "123456", "Yard");
        // Door's last picture, where live view leaves it; Yard has none.
        File picture = new File(app.device.DeviceManager.getInstance().getAppKey()
                + app.device.add.impl.DeviceManager.getInstance().buildSnapshotFileName(door));
        // After reset the folder may not exist, and FileOutputStream would throw without it.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64x36 JPEG is enough for Door to have a decodable picture.
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_device_lan_list_view);
        TestSupport.waitFor(() -> list.getChildCount() == 2, 10000);
        // The adapter reads DeviceList.mList, whose order the test does not assume. With two
        // entries, 1 - doorAt is Yard's index: 0 gives 1, and 1 gives 0.
        int doorAt = DeviceList.mList.indexOf(door);

        // A row made for Door is reused for Yard, as a scrolled list does, while Door's picture loads or after.
        View row = list.getAdapter().getView(doorAt, null, list);
        // Passing Door's row back as convertView for Yard is how a scrolled ListView recycles
        // rows.
        row = list.getAdapter().getView(1 - doorAt, row, list);
        // This poll only passes after a full second, so it serves as a pause that lets a late load
        // of Door's picture reach the reused row.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() >= end, 5000);
        assertEquals("Yard", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        // The row now names Yard, and its cover must not hold a decoded bitmap, since Yard has no
        // picture.
        assertFalse(((ImageView) row.findViewById(R.id.iv_cover)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pullToRefreshShowsTheStateAgainAndMarksACameraTheAccountLost() throws Exception {
        TestSupport.reset();
        TestSupport.saveCamera("CAM0014", "123456", "Door");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        SwipeRefreshLayout swipe = main.findViewById(R.id.main_device_srl);
        // The owner is dropped on the camera side after the list has loaded, so only the refresh
        // can discover it.
        World.get().camera("CAM0014").setOwner(null); // unbound elsewhere (e.g. reset and added by another phone)

        pull(swipe);
        // querySingle below is enough because only one camera was saved; both the in-memory flag
        // and the stored row must flip, and the spinner must have stopped.
        TestSupport.waitFor(() -> !DeviceList.getDevice("CAM0014").isBindToServer(), 10000);
        assertFalse(swipe.isRefreshing());
        assertFalse(SQLite.select().from(Device.class).querySingle().isBindToServer());
    }

    @Test
    public void removingACameraFromItsSettingsDropsItFromTheListAndTheDatabase() throws Exception {
        TestSupport.reset();
        Device door = TestSupport.saveCamera("CAM0013", "123456", "Door");
        // The controller is kept so the tab can be paused and resumed after the deletion.
        ActivityController<MainTabActivity> tab = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The settings screen is opened directly, with the Device passed as the "device" extra,
        // rather than by tapping through the list.
        DeviceConfigActivity settings = Robolectric.buildActivity(DeviceConfigActivity.class,
                new Intent(tab.get(), DeviceConfigActivity.class).putExtra("device", door)).setup().get();

        settings.findViewById(R.id.ll_delete).performClick();
        // The confirm button is found by its text in the latest dialog.
        TestSupport.shown(ShadowDialog.getLatestDialog(), settings.getString(R.string.key_general_confirm)).performClick();
        TestSupport.waitFor(() -> DeviceList.mList.isEmpty(), 10000);
        assertEquals(0, SQLite.select().from(Device.class).queryList().size());
        // Deleting also clears the owner on the camera side, and settings then starts
        // MainTabActivity.
        assertNull(World.get().camera("CAM0013").getOwner());
        assertEquals(MainTabActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Resuming makes the tab show the now empty list: the add button appears and the swipe
        // layout hides.
        tab.pause().resume(); // back on the list: its empty state
        assertEquals(View.VISIBLE, tab.get().findViewById(R.id.main_device_btn_add_device).getVisibility());
        assertEquals(View.GONE, tab.get().findViewById(R.id.main_device_srl).getVisibility());
    }

    /**
     * Scans only the children currently attached to the list and returns the first whose name text
     * matches exactly. It returns null when no row matches, for example before layout.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** What the layout does when the user pulls the list down. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection. getDeclaredField throws NoSuchFieldException if the library
        // renames it. setRefreshing(true) comes first, so the assertion that refreshing ends
        // afterwards means something.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
