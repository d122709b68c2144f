/*
 * Exercises the phone album under Robolectric against real files: setUp empties the SDK's album
 * and video folders, then writes two JPEGs of different widths and one recorded clip, each with a
 * chosen modification time. Each test drives PhotoAlbumActivity, ImagePagerActivity or
 * LocalVideoPlayActivity against those files and checks both the screen and the disk. The helpers
 * at the end read the grid through its adapter, find on-screen cells and pager pages by layout
 * position, and run the main looper so loading and playback can catch up. The order, widths and
 * lengths asserted everywhere depend on the exact files and times setUp creates.
 */
package com.taltalia.qvfun.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.TestSupport;
import com.taltalia.qvfun.me.view.ImagePagerActivity;
import com.taltalia.qvfun.me.view.LocalVideoPlayActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.publico.SdkInitializer;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.video.RecordFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.main.ui.media.entity.ClipItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone album: its grid, the picture viewer and local video playback, over files in the SDK's folders. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * The files setUp wrote, kept so tests can check on disk whether a delete removed them.
     */
    private File older;
    private File newer;
    private File video;

    /** Two snapshots of two days and a 20 s recording of the later day, where live view puts them. */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        SdkInitializer.getInstance().init();
        // Files left by earlier tests are deleted from both folders, and each folder is created if
        // missing; listFiles returns null for a missing folder, hence the empty-array fallback.
        for (String dir : new String[]{SDKVariates.ALBUM_PATH, SDKVariates.VIDEO_PATH}) {
            File[] old = new File(dir).listFiles();
            for (File f : old == null ? new File[0] : old) {
                f.delete();
            }
            new File(dir).mkdirs();
        }
        // The pictures differ in width (32 and 64 px) so viewer tests can tell which one is shown,
        // and in modification time so the album's newest-first order is fixed.
        older = picture("older.jpg", 32, day(1, 10));
        newer = picture("newer.jpg", 64, day(2, 9));
        video = new File(SDKVariates.VIDEO_PATH, "clip.mp4");
        // The clip is written with RecordFile.Recorder in the order open, frames, close, and then
        // dated.
        RecordFile.Recorder writer = new RecordFile.Recorder(video);
        long start = day(2, 12);
        writer.open("CAM0001", "Door", 2, false, 0xff336699, start);
        // Twenty frames one second apart give a 20 s clip, which the player later shows as 00:20
        // in its end label.
        for (int s = 0; s < 20; s++) {
            writer.frame(start + s * 1000L, 0, 0);
        }
        writer.close(start + 20000L);
        // The clip is dated at its end, 12:00:20 on the second day, which is later than newer.jpg
        // at 09:00 that day, so it sorts first.
        video.setLastModified(start + 20000L);
    }

    @Test
    public void albumListsNewestFirstUnderDatesAndDeletesTheSelectionFromDisk() throws Exception {
        PhotoAlbumActivity album = openAlbum();
        StickyGridHeadersGridView grid = album.findViewById(R.id.list_files);
        // Items are newest first by modification time: the clip and newer.jpg on the second day,
        // then older.jpg on the first.
        assertEquals(Arrays.asList("clip.mp4", "newer.jpg", "older.jpg"), names(grid));
        // texts walks the visible views, so only the header labels carry text here: one per day,
        // the later day first.
        assertEquals(Arrays.asList("2024-03-02", "2024-03-01"), texts(grid));

        // The titlebar's right button enters edit mode, which brings up the bottom bar holding
        // select-all and delete.
        album.mTitlebar.getRightImageButton().performClick();
        assertTrue(album.findViewById(R.id.ll_bottom).isShown());
        click(album, R.id.iv_select_all);
        // Position 2 is older.jpg, the last item, so its ticked box shows that select-all reached
        // every cell.
        TestSupport.waitFor(() -> ((CheckBox) cell(grid, 2).findViewById(R.id.cb_selected)).isChecked(), 2000);
        click(album, R.id.iv_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the test waits up to 5 s for the grid to empty
        // before checking the disk.
        TestSupport.waitFor(() -> names(grid).isEmpty(), 5000);
        // The files themselves must be gone, not just their entries in the grid.
        assertFalse(older.exists() || newer.exists() || video.exists());
    }

    @Test
    public void deleteAsksOnlyForASelectionAndRemovesOnlyWhatWasTicked() throws Exception {
        PhotoAlbumActivity album = openAlbum();
        StickyGridHeadersGridView grid = album.findViewById(R.id.list_files);
        album.mTitlebar.getRightImageButton().performClick();
        // Lets edit mode finish showing before the bottom bar's buttons are tapped.
        TestSupport.idle();
        click(album, R.id.iv_delete);
        // With nothing ticked, delete opens no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(album, R.id.iv_select_all);
        click(album, R.id.iv_select_all); // the second tap clears the selection again
        click(album, R.id.iv_delete);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Ticks only position 1, newer.jpg, through its own checkbox.
        cell(grid, 1).findViewById(R.id.cb_selected).performClick();
        click(album, R.id.iv_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the dialog must leave the file on disk.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(newer.exists());
        click(album, R.id.iv_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, only the clip and older.jpg remain, both in the grid and on disk.
        TestSupport.waitFor(() -> names(grid).size() == 2, 5000);
        assertFalse(newer.exists());
        assertTrue(older.exists() && video.exists());
    }

    @Test
    public void tappedPictureOpensTheViewerThereAndSwipesToTheVideosPlayButton() throws Exception {
        PhotoAlbumActivity album = openAlbum();
        StickyGridHeadersGridView grid = album.findViewById(R.id.list_files);
        View newerCell = cell(grid, 1);
        // Taps the cell through the grid's item-click path, using the grid position the cell is
        // laid out at.
        grid.performItemClick(newerCell, grid.getPositionForView(newerCell), 0);
        ImagePagerActivity pager = TestSupport.openStarted(ImagePagerActivity.class);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);

        // The viewer opens at the tapped item: newer.jpg is index 1 of clip, newer, older, and the
        // title shows the index plus one.
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("2", pager.mTitlebar.getCenterTextView().getText().toString());
        assertEquals(64, shownWidth(viewPager));

        // A direction of -1 moves toward the end, to older.jpg (title 3, width 32).
        swipe(viewPager, -1);
        assertEquals("3", pager.mTitlebar.getCenterTextView().getText().toString());
        assertEquals(32, shownWidth(viewPager));
        // Two steps back pass newer.jpg and reach the clip at index 0.
        swipe(viewPager, 1);
        swipe(viewPager, 1);
        assertEquals("1", pager.mTitlebar.getCenterTextView().getText().toString());
        // A video's page holds its play button as the second child, described by the file's name.
        View play = currentPage(viewPager).getChildAt(1);
        assertEquals("clip.mp4", play.getContentDescription());
        play.performClick();
        LocalVideoPlayActivity player = TestSupport.openStarted(LocalVideoPlayActivity.class);
        assertEquals(video.getAbsolutePath(), player.getIntent().getStringExtra("path"));
        // Leaves the player so its playback does not run on into later tests.
        stop(player);
    }

    @Test
    public void localVideoPlaysPausesTurnsSoundOnSeeksAndStopsOnLeaving() throws Exception {
        LocalVideoPlayActivity player = openVideo(video);
        TextView start = player.findViewById(R.id.tv_start_time);
        ImageView play = player.findViewById(R.id.iv_play);
        // The end label shows the clip's full 20 s.
        assertEquals("00:20", ((TextView) player.findViewById(R.id.tv_end_time)).getText().toString());
        // Playback has started once the elapsed label leaves 00:00 and the play button shows the
        // pause icon.
        TestSupport.waitFor(() -> !"00:00".contentEquals(start.getText()) && icon(play) == R.drawable.alarm_selector_btn_pause, 5000);
        assertEquals(4, PlaybackVideoPlayer.getInstance().getPlayerState(6));

        click(player, R.id.iv_sound);
        // Tapping sound makes AudioPlayerManager listen on index 6, the same index the player
        // state is read at, and switches the icon to audio-on.
        assertTrue(AudioPlayerManager.getInstance().isListening(6));
        assertEquals(R.drawable.alarm_selector_btn_audio_on, icon(player.findViewById(R.id.iv_sound)));

        click(player, R.id.iv_play);
        TestSupport.waitFor(() -> icon(play) == R.drawable.alarm_selector_btn_play, 5000);
        assertEquals(6, PlaybackVideoPlayer.getInstance().getPlayerState(6));
        // While paused, the elapsed label must not move during 1.5 s of real time.
        String pausedAt = start.getText().toString();
        pass(1500);
        assertEquals(pausedAt, start.getText().toString());

        SeekBar seekBar = player.findViewById(R.id.seekbar);
        // The drag is replayed through the seek bar's own listener: start tracking, move to 75,
        // stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 75, true);
        drag.onStopTrackingTouch(seekBar);
        // The wait accepts any point at or past 00:15 and 75, because playback keeps running after
        // the seek; comparing the labels as strings works because both are zero-padded mm:ss.
        TestSupport.waitFor(() -> start.getText().toString().compareTo("00:15") >= 0 && seekBar.getProgress() >= 75, 5000);

        stop(player);
        // Back finishes the activity, and after leaving, audio listening on index 6 is off.
        assertTrue(player.isFinishing());
        assertEquals(5, PlaybackVideoPlayer.getInstance().getPlayerState(6));
        assertFalse(AudioPlayerManager.getInstance().isListening(6));
    }

    @Test
    public void aVideoFileGoneFromDiskShowsAStoppedPlayer() throws Exception {
        // The clip is removed before the player opens, so the player is given a path to a missing
        // file.
        assertTrue(video.delete());
        LocalVideoPlayActivity player = openVideo(video);
        ImageView play = player.findViewById(R.id.iv_play);
        TestSupport.waitFor(() -> icon(play) == R.drawable.alarm_selector_btn_play, 5000);
        click(player, R.id.iv_play);
        pass(1000);
        // A second later, tapping play has still not started anything: the icon stays play and the
        // bar stays at 0.
        assertEquals(R.drawable.alarm_selector_btn_play, icon(play));
        assertEquals(5, PlaybackVideoPlayer.getInstance().getPlayerState(6));
        assertEquals(0, ((SeekBar) player.findViewById(R.id.seekbar)).getProgress());
        stop(player);
    }

    private static PhotoAlbumActivity openAlbum() throws InterruptedException {
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        StickyGridHeadersGridView grid = album.findViewById(R.id.list_files);
        // Files load asynchronously, so the album counts as open only once its adapter lists all
        // three items.
        TestSupport.waitFor(() -> grid.getAdapter() != null && names(grid).size() == 3, 5000);
        return album;
    }

    private static LocalVideoPlayActivity openVideo(File file) {
        // The file's absolute path goes in the "path" extra, the same extra the viewer test finds
        // set when it starts the player.
        android.content.Intent intent = new android.content.Intent().putExtra("path", file.getAbsolutePath());
        return Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup().get();
    }

    /** Leaves the player with the back key, as a user would. */
    private static void stop(LocalVideoPlayActivity player) {
        // Only the key-down event is sent; idling the looper lets the activity handle it before
        // the caller checks the result.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idle();
    }

    private static File picture(String name, int width, long time) throws Exception {
        File file = new File(SDKVariates.ALBUM_PATH, name);
        // The bitmap is 24 px high and as wide as asked; it is written as a quality-90 JPEG.
        Bitmap bitmap = Bitmap.createBitmap(width, 24, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is set after the stream is closed, since writing the file would change it
        // again.
        file.setLastModified(time);
        return file;
    }

    private static long day(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so the result is an exact hour in the
        // default time zone.
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    /** The names of the album's items in the grid's order (its header cells hold none). */
    private static List<String> names(StickyGridHeadersGridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Header cells have no item, so getItem returns null and they are skipped.
            if (grid.getAdapter().getItem(i) != null) {
                names.add(((ClipItem) grid.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /** The grid's cell showing the album's item at this position. */
    private static View cell(StickyGridHeadersGridView grid, int position) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Headers make grid positions differ from item positions, so each visible child is
            // mapped back through getAdapterPosition; an item scrolled out of view ends in the
            // AssertionError.
            if (grid.getAdapterPosition(grid.getFirstVisiblePosition() + i) == position) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("item " + position + " not shown");
    }

    /** The page on screen: the one laid out where the pager has scrolled to. */
    private static ViewGroup currentPage(ViewPager viewPager) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            // ViewPager lays its pages side by side, so the page whose left edge equals the scroll
            // offset is the one on screen.
            if (viewPager.getChildAt(i).getLeft() == viewPager.getScrollX()) {
                return (ViewGroup) viewPager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + viewPager.getScrollX());
    }

    /** The width of the picture on the page on screen. */
    private static int shownWidth(ViewPager viewPager) {
        // The picture is the page's first child; its bitmap's width tells which file is shown.
        ImageView image = (ImageView) currentPage(viewPager).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /** Moves one page (towards the end for -1) and lets the screen draw the pager's scroll through. */
    private static void swipe(ViewPager viewPager, int direction) {
        // -1 becomes FOCUS_RIGHT, the next page. The pager is then drawn for 60 frames of 16 ms
        // (about one second) while the looper advances, so the scroll animation runs to its end.
        viewPager.arrowScroll(direction < 0 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
        Canvas screen = new Canvas(Bitmap.createBitmap(viewPager.getWidth(), viewPager.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            viewPager.getRootView().draw(screen);
        }
    }

    /** Lets this much real time (and the main looper's clock with it) pass. */
    private static void pass(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The timeout is ms plus 5 s, so the wait can never give up before the requested time has
        // passed.
        TestSupport.waitFor(() -> System.currentTimeMillis() >= end, ms + 5000);
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static int icon(ImageView view) {
        // Robolectric's shadow records the resource ID a drawable was created from, so icons
        // compare as R.drawable IDs.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews with non-empty text count; children are searched depth-first, so
        // texts come out in layout order.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
