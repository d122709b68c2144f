/*
 * Drives a live camera preview screen of up to four player windows. The windows live in one list
 * that the presenter also receives, so both sides see the same PlayerItem objects. initData fills
 * the list, initView wires the grid, talk and pan/tilt widgets, and initListener starts window 0
 * once a device was found; onResume and onPause start and stop every window that has a camera.
 * Button and grid callbacks go to the presenter, which reports back through the PreviewView
 * methods that set icons, cell states and status text. Portrait and landscape swap between two
 * sets of controls, and fullScreen follows the orientation last laid out.
 */
package com.taltalia.qvfun.preview.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.module.main.preview.presenter.PreviewPresenter;
import app.player.control.PreviewView;
import app.player.control.PreviewControl;
import app.preview.grid.DeviceListAdapter;
import app.preview.grid.PreviewGrid;
import app.preview.item.PlayerCell;
import app.preview.item.PlayerItem;
import app.util.Logger;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.deviceManage.view.DeviceConfigActivity;
import com.taltalia.qvfun.extral.BooleanHolder;
import com.taltalia.qvfun.extral.ExpandableListHolder;
import com.taltalia.qvfun.extral.TalkButtonHolder;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时预览：一到四个播放窗口，播放、声音、抓拍、录像、码流、对讲、云台，回放入口与设备设置入口。
 * The intent's "device" extra is the camera's cid, as the device list sends it. Window 0 shows it;
 * the other windows start empty and take another camera from the list.
 */
public class PreviewActivity extends TitlebarBaseActivity<PreviewControl> implements PreviewView, PreviewGrid.ActionListener {

    /**
     * Number of PlayerItem slots made in initData, and the page size the window button switches to
     * when showing several windows at once.
     */
    private static final int WINDOW_COUNT = 4;
    /** Bottom panel pages: the playback entry, talk, pan/tilt. */
    private static final int PANEL_PLAYBACK = 0;
    private static final int PANEL_TALK = 1;
    private static final int PANEL_PTZ = 2;

    ImageView ivPlay;
    ImageView ivVoice;
    ImageView ivSnapshot;
    ImageView ivRecord;
    ImageView ivWindow;
    ImageView ivFullscreen;
    RelativeLayout llControl;
    PagedDragDropGrid grid;
    ImageView ivFullBack;
    ConstraintLayout clHorizontalOperateLayout;
    ConstraintLayout clRoot;
    LinearLayout llTalkTime;
    Chronometer chTalk;
    ImageView ivSteam;
    TextView tvConnectType;
    ImageView ivShowTalk;
    ImageView ivShowPtz;
    ViewStub vsDeviceList;
    CircleWheelView hCircleWheelView;
    ViewStub vsHTalk;
    LinearLayout llHControl;
    RelativeLayout rlBottomView;
    LinearLayout llTalking;
    ImageView ivTalking;
    CircleWheelView circleWheel;
    RelativeLayout rlPlaybackView;
    ImageView ivHPlay;
    ImageView ivHVoice;
    ImageView ivHSnapshot;
    ImageView ivHRecord;
    ImageView ivHTalk;
    ImageView ivHPtz;
    ImageView ivHSteam;

    /**
     * Shared with the presenter through createPresenter. Within this class a slot is only replaced
     * with items.set, never removed, so index i always holds the item whose getIndex() is i.
     */
    private final List<PlayerItem> items = new ArrayList<>();
    /**
     * Camera named by the intent; null when the cid matches no device, and initListener then
     * closes the screen.
     */
    private Device device;
    private PreviewGrid previewGrid;
    /**
     * Index into items of the window the controls act on; onSelectionChanged updates it and
     * currentItem reads it.
     */
    private int selectedIndex = 0;
    /**
     * Windows per page: 1, or WINDOW_COUNT after the window button is pressed.
     */
    private int pageSize = 1;
    private ExpandableListHolder deviceListHolder;
    private TalkButtonHolder talkHolder;
    /**
     * Set only in applyOrientation, so it reflects the orientation actually laid out, not one that
     * was merely requested.
     */
    private boolean fullScreen = false;
    /**
     * Bottom panel that showPanel last opened; the talk and pan/tilt buttons read it to toggle
     * back to the playback entry.
     */
    private int panelPage = PANEL_PLAYBACK;
    /**
     * Last frame rate the presenter reported; 0 leaves the rate out of the connection line.
     */
    private int fps = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_qvhome;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public PreviewControl createPresenter() {
        // The presenter keeps this list; the windows are put into it in initData.
        return new PreviewPresenter(this, this, items);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Looks the camera up by its cid string; a null result is not handled here but in
        // initListener.
        device = DeviceList.getDevice(getIntent().getStringExtra("device"));
        for (int i = 0; i < WINDOW_COUNT; i++) {
            // Each slot gets its own GL surface, which putDevice later reuses when a camera is
            // placed in the window; only slot 0 starts with a camera.
            items.add(new PlayerItem(i, i == 0 ? device : null, new MyGLSurfaceView(this)));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // The adapter is built on the same items list, so the cells and the presenter work on one
        // set of windows.
        previewGrid = new PreviewGrid(this, pageSize, items);
        previewGrid.setActionListener(this);
        grid.setAdapter(previewGrid);
        grid.setOnPageChangeListener(page -> {
            // One window a page: the page shown is the window in use.
            if (pageSize == 1 && page != selectedIndex) {
                previewGrid.setSelectedIndex(page);
            }
            // Runs on every page change, so cells that come into view get their add, play or
            // loading state.
            refreshCells();
        });

        deviceListHolder = new ExpandableListHolder(vsDeviceList);
        talkHolder = new TalkButtonHolder(vsHTalk);
        // The landscape talk button and the portrait ivTalking share onTalkTouch, so hold-to-talk
        // and full-duplex rules are the same in both orientations.
        talkHolder.setOnTouchListener(this::onTalkTouch);
        talkHolder.bindClickIds(R.id.iv_h_talk_inner, R.id.iv_h_talk_outer);
        // The inner button calls setTalkInner(true); the outer one stops talking through
        // switchTalk(false).
        talkHolder.setClickListener(v -> {
            if (v.getId() == R.id.iv_h_talk_inner) {
                getPresenter().setTalkInner(true);
            } else if (v.getId() == R.id.iv_h_talk_outer) {
                getPresenter().switchTalk(false);
            }
        });
        ivTalking.setOnTouchListener(this::onTalkTouch);

        // One listener serves both wheels, so portrait and landscape pan/tilt send the same
        // commands. Each direction is sent on press and PTZ_STOP on release, always to the
        // selected window.
        CircleWheelView.OnCircleClickListener ptzListener = new CircleWheelView.OnCircleClickListener() {
            @Override
            public void onUp() {
                sendPtz(QvPlayerCore.PTZ_UP);
            }

            @Override
            public void onDown() {
                sendPtz(QvPlayerCore.PTZ_DOWN);
            }

            @Override
            public void onLeft() {
                sendPtz(QvPlayerCore.PTZ_LEFT);
            }

            @Override
            public void onRight() {
                sendPtz(QvPlayerCore.PTZ_RIGHT);
            }

            @Override
            public void onRelease() {
                sendPtz(QvPlayerCore.PTZ_STOP);
            }
        };
        circleWheel.setListener(ptzListener);
        hCircleWheelView.setListener(ptzListener);

        // Start on the playback entry, then lay the screen out for the orientation already in
        // force when it opens.
        showPanel(PANEL_PLAYBACK);
        applyOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initListener() {
        // Without a camera nothing can play: show the offline message and close before the title
        // or the presenter are touched.
        if (device == null) {
            Logger.error("preview: no device");
            showToastById(R.string.key_device_offline);
            finish();
            return;
        }
        showTitle(device.getDeviceName());
        setRightButton(R.drawable.preview_selector_btn_settings, v -> openWithDevice(DeviceConfigActivity.class));
        if (mTitlebar.getRightImageButton() != null) {
            mTitlebar.getRightImageButton().setContentDescription(getString(R.string.player_settings));
        }

        // Window 0 holds the intent's camera. Its view is created before it takes focus, and
        // refreshCells then gives the three empty windows their add button.
        PlayerItem first = items.get(0);
        getPresenter().createView(first);
        getPresenter().setCurrentFocus(first);
        refreshCells();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a presenter there is nothing to restart.
        if (getPresenter() == null) return;
        // Windows that were playing (or had not played yet) start again.
        for (PlayerItem item : items) {
            if (item.getDevice() != null) {
                getPresenter().autoPreview(item);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            // Stops and releases every window; each keeps whether it should play on return.
            getPresenter().switchAllPreview(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Each window's core is destroyed before the base class tears the activity down; a window
        // that never played may have no core, hence the null check.
        for (PlayerItem item : items) {
            if (item.getPlayerCore() != null) {
                item.getPlayerCore().destroy();
            }
        }
        super.onDestroy();
    }

    private PlayerItem currentItem() {
        return items.get(selectedIndex);
    }

    private void openWithDevice(Class<?> activityClass) {
        // Uses the selected window's camera and falls back to the intent's camera when that window
        // is empty, so the started screen is never sent an empty window.
        Device target = currentItem().getDevice() != null ? currentItem().getDevice() : device;
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("device", target);
        startActivity(intent);
    }

    private void sendPtz(int action) {
        // Pan/tilt always goes to the selected window, whichever wheel was touched.
        getPresenter().ptzControl(currentItem(), action);
    }

    /**
     * Hold to talk; a full-duplex camera talks from a tap to the next.
     */
    private boolean onTalkTouch(View v, MotionEvent event) {
        // The talk mode is read from the selected window's camera on each touch; an empty window
        // counts as half duplex.
        PlayerItem item = currentItem();
        boolean fullDuplex = item.getDevice() != null && item.getDevice().getTalkMode() == Device.MODE_TALK_FULL_DUPLEX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Full duplex: each press flips talking on or off and release does nothing, e.g.
                // the first press starts talking and the next press stops it.
                if (fullDuplex) {
                    getPresenter().switchTalk(!getPresenter().isTalking());
                } else {
                    getPresenter().switchTalk(true);
                }
                v.setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Half duplex stops on release or on cancel, so a finger that leaves the button
                // also ends the talk.
                if (!fullDuplex) {
                    getPresenter().switchTalk(false);
                }
                v.setPressed(false);
                return true;
            // Every event is consumed so the view keeps receiving the gesture through to its UP
            // event.
            default:
                return true;
        }
    }

    public void onViewClicked(View view) {
        // Portrait and landscape buttons share cases, so both sets act on the selected window.
        PlayerItem item = currentItem();
        switch (view.getId()) {
            case R.id.iv_play:
            case R.id.iv_h_play:
                getPresenter().togglePreview(item);
                break;
            case R.id.iv_voice:
            case R.id.iv_h_voice:
                getPresenter().toggleTrack();
                break;
            case R.id.iv_snapshot:
            case R.id.iv_h_snapshot:
                getPresenter().takeSnapshot();
                break;
            case R.id.iv_record:
            case R.id.iv_h_record:
                getPresenter().toggleRecord();
                break;
            case R.id.iv_window:
                // Toggles between one window per page and all four windows on one page.
                setPageSize(pageSize == 1 ? WINDOW_COUNT : 1);
                break;
            case R.id.iv_stream:
            case R.id.iv_h_steam:
                getPresenter().switchStream(item);
                break;
            case R.id.iv_fullscreen:
                // Only the orientation is requested here; the layout itself changes when
                // onConfigurationChanged reaches applyOrientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_full_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_show_talk:
                // Tapping the button of the open panel again returns to the playback entry.
                showPanel(panelPage == PANEL_TALK ? PANEL_PLAYBACK : PANEL_TALK);
                break;
            case R.id.iv_show_ptz:
                showPanel(panelPage == PANEL_PTZ ? PANEL_PLAYBACK : PANEL_PTZ);
                break;
            case R.id.iv_close:
                showPanel(PANEL_PLAYBACK);
                break;
            case R.id.iv_h_talk:
                // The landscape talk and pan/tilt overlays toggle independently, and each button's
                // selected state follows the visibility just set.
                talkHolder.setVisibility(talkHolder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivHTalk.setSelected(talkHolder.getVisibility() == View.VISIBLE);
                break;
            case R.id.iv_h_ptz:
                hCircleWheelView.setVisibility(hCircleWheelView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivHPtz.setSelected(hCircleWheelView.getVisibility() == View.VISIBLE);
                break;
            case R.id.rl_playback_view:
                openWithDevice(PlaybackActivity.class);
                break;
            case R.id.cl_root:
                // In landscape a tap on the video shows or hides the floating controls; in
                // portrait the tap does nothing.
                if (fullScreen) {
                    setToolbarVisible(clHorizontalOperateLayout.getVisibility() != View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves landscape, then closes an open device list, and only after that leaves
        // the screen.
        if (fullScreen) {
            getPresenter().exitFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (deviceListHolder != null && deviceListHolder.getVisibility() == View.VISIBLE) {
            deviceListHolder.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    // ------------------------------------------------------------------ windows

    private void setPageSize(int size) {
        // Example: with selectedIndex 2 and size 4 the grid scrolls to page 2 / 4 = 0, which holds
        // windows 0 to 3; with size 1 each page is one window, so it scrolls to page 2.
        pageSize = size;
        previewGrid.setPageSize(size);
        // The grid rebuilds its pages before it is scrolled, so the target page exists at the new
        // size.
        grid.notifyDataSetChanged();
        ivWindow.setSelected(size > 1);
        grid.scrollToPage(size > 1 ? selectedIndex / size : selectedIndex);
        refreshCells();
    }

    /**
     * Empty windows show the add button; windows with a camera show what their state says.
     */
    private void refreshCells() {
        for (PlayerItem item : items) {
            PlayerCell cell = previewGrid.getCell(item.getIndex());
            // Cells the grid has not made are skipped; they get their state when refreshCells runs
            // again after a page change.
            if (cell == null) continue;
            if (item.getDevice() == null) {
                cell.getAddButton().setVisibility(View.VISIBLE);
                cell.getPlayButton().setVisibility(View.GONE);
                cell.getRefreshButton().setVisibility(View.GONE);
                cell.getLoadingBar().setVisibility(View.GONE);
            } else {
                cell.getAddButton().setVisibility(View.GONE);
                // Only a cell with a negative status is given a state: 3 (connecting) if the item
                // is playing, otherwise 2 (stopped, with the play button). A cell that already has
                // a state keeps it.
                if (cell.getPreviewStatus() < 0) {
                    setItemState(item, item.playing ? 3 : 2);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int oldIndex, int newIndex) {
        // An index outside the list is ignored and the selection stays as it was.
        if (newIndex < 0 || newIndex >= items.size()) return;
        selectedIndex = newIndex;
        PlayerItem item = items.get(newIndex);
        // The grid takes the new index after this call; the frames are redrawn after that.
        grid.post(() -> {
            previewGrid.getCellView(oldIndex);
            previewGrid.getCellView(newIndex);
            showConnectInfo();
        });
        // An empty window can be selected but does not take presenter focus, so focus stays on the
        // last window that had a camera.
        if (item.getDevice() != null) {
            getPresenter().setCurrentFocus(item);
        }
    }

    @Override
    public void onCellDoubleTap(int index) {
        // Double tap flips the orientation based on fullScreen, which reflects the layout
        // currently in force.
        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPlayClick(int index) {
        PlayerItem item = items.get(index);
        // A tap on an empty window's play button does nothing.
        if (item.getDevice() != null) {
            getPresenter().togglePreview(item);
        }
    }

    @Override
    public void onAddClick(int index) {
        // The presenter loads the device list; showDeviceList then places the chosen camera at the
        // position it is given.
        getPresenter().loadDeviceList(index);
    }

    @Override
    public void onRefreshClick(int index) {
        PlayerItem item = items.get(index);
        // Retry only applies to a window that has a camera and is not playing; a playing window
        // ignores the tap.
        if (item.getDevice() != null && !item.playing) {
            getPresenter().switchPreview(item, true);
        }
    }

    /**
     * Puts a camera into an empty window and starts it there.
     */
    private void putDevice(int index, Device newDevice) {
        PlayerItem old = items.get(index);
        // A new item replaces the slot but keeps the old surface view. Because the list is shared,
        // the presenter sees the new item as well.
        PlayerItem item = new PlayerItem(index, newDevice, old.getSurfaceView());
        items.set(index, item);
        PlayerCell cell = previewGrid.getCell(index);
        if (cell != null) {
            // The cell drops the old item, and the surface is taken out of its parent, so the new
            // item is bound with a view that has no parent; Android refuses to add a view that
            // already has one.
            cell.setItem(null);
            ViewGroup parent = (ViewGroup) old.getSurfaceView().getParent();
            if (parent != null) {
                parent.removeView(old.getSurfaceView());
            }
            previewGrid.bindPlayerItem(item);
        }
        refreshCells();
        // Order matters: the view is created first, then the window takes focus, then autoPreview
        // starts it.
        getPresenter().createView(item);
        // Another window is selected through the grid; if the window is already selected its
        // selection does not change, so focus is set directly.
        if (index != selectedIndex) {
            previewGrid.setSelectedIndex(index);
        } else {
            getPresenter().setCurrentFocus(item);
        }
        getPresenter().autoPreview(item);
    }

    // ------------------------------------------------------------------ layout

    private void showPanel(int page) {
        // Exactly one of the three bottom views is visible, and the close button shows only while
        // the talk or pan/tilt panel is open.
        panelPage = page;
        rlPlaybackView.setVisibility(page == PANEL_PLAYBACK ? View.VISIBLE : View.GONE);
        llTalking.setVisibility(page == PANEL_TALK ? View.VISIBLE : View.GONE);
        circleWheel.setVisibility(page == PANEL_PTZ ? View.VISIBLE : View.GONE);
        ivShowTalk.setSelected(page == PANEL_TALK);
        ivShowPtz.setSelected(page == PANEL_PTZ);
        findViewById(R.id.iv_close).setVisibility(page == PANEL_PLAYBACK ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Landscape: the windows fill the screen and the controls float over them.
     */
    private void applyOrientation(boolean landscape) {
        fullScreen = landscape;
        mTitlebar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        llControl.setVisibility(landscape ? View.GONE : View.VISIBLE);
        rlBottomView.setVisibility(landscape ? View.GONE : View.VISIBLE);
        clHorizontalOperateLayout.setVisibility(landscape ? View.VISIBLE : View.GONE);
        if (landscape) {
            // In landscape the full-screen flag hides the status bar. Leaving landscape also
            // closes the two overlays, so they start hidden the next time.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            talkHolder.setVisibility(View.GONE);
            hCircleWheelView.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) grid.getLayoutParams();
        if (landscape) {
            // Landscape: no ratio, and the grid is pinned to the parent's top and bottom, so it
            // fills the screen.
            params.dimensionRatio = null;
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            // Portrait: the grid sits below the title bar, with its height derived from its width
            // at 16:9; e.g. a 1080-pixel-wide grid is about 607 pixels high.
            params.dimensionRatio = "H,16:9";
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = R.id.publico_titlebar;
        }
        // Setting the params again makes the layout apply the changed constraints.
        grid.setLayoutParams(params);
    }

    // ------------------------------------------------------------------ PreviewView

    @Override
    public void setTalking(boolean talking) {
        llTalkTime.setVisibility(talking ? View.VISIBLE : View.GONE);
        if (talking) {
            // The base is reset to now, so the talk timer counts from zero each time talking
            // starts.
            chTalk.setBase(SystemClock.elapsedRealtime());
            chTalk.start();
        } else {
            chTalk.stop();
        }
        ivTalking.setSelected(talking);
        // The landscape talk button stays selected while talking, even when its overlay is closed.
        ivHTalk.setSelected(talking || talkHolder.getVisibility() == View.VISIBLE);
        talkHolder.setTalkingImage(R.drawable.preview_selector_btn_hold_talk);
    }

    @Override
    public void setListening(boolean listening) {
        int image = listening ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute;
        ivVoice.setImageResource(image);
        ivHVoice.setImageResource(image);
    }

    @Override
    public void setStreamType(int type) {
        int label;
        switch (type) {
            // Type 1 shows the HD label and type 3 the LD label; any other value shows SD.
            case 1:
                label = R.string.player_stream_hd;
                break;
            case 3:
                label = R.string.player_stream_ld;
                break;
            default:
                label = R.string.player_stream_sd;
                break;
        }
        // The label is stored in the content description, and showConnectInfo reads it for the
        // stream part of its text.
        ivSteam.setContentDescription(getString(label));
        ivHSteam.setContentDescription(getString(label));
        ivSteam.invalidate();
        ivHSteam.invalidate();
        showConnectInfo();
    }

    @Override
    public void setTalkSelected(boolean selected) {
        llTalking.setSelected(selected);
        ivTalking.setSelected(selected);
    }

    @Override
    public void setPtzVisible(boolean visible) {
        ivShowPtz.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivHPtz.setVisibility(visible ? View.VISIBLE : View.GONE);
        // When pan/tilt is removed while its panel is open, the playback entry comes back so no
        // empty panel remains.
        if (!visible && panelPage == PANEL_PTZ) {
            showPanel(PANEL_PLAYBACK);
        }
    }

    @Override
    public void setPageIndex(int currentPage) {
        // The value given is used directly as a PANEL_ page.
        showPanel(currentPage);
    }

    @Override
    public void showDeviceList(List<Device> devices, int position) {
        // For a null or empty list a toast asks the user to choose a device, and no list opens.
        if (devices == null || devices.isEmpty()) {
            showToastById(R.string.player_choose_device);
            return;
        }
        deviceListHolder.setAdapter(new DeviceListAdapter(this, devices));
        // A group click closes the list and puts the chosen camera into the window at position;
        // returning true marks the click as handled.
        deviceListHolder.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            deviceListHolder.setVisibility(View.GONE);
            putDevice(position, devices.get(groupPosition));
            return true;
        });
        deviceListHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPreviewing(boolean playing) {
        int image = playing ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play;
        ivPlay.setImageResource(image);
        ivHPlay.setImageResource(image);
    }

    @Override
    public void setUpgrading(boolean upgrading) {
        // A camera that updates its firmware cannot be used meanwhile.
        boolean enabled = !upgrading;
        // Only play, voice, snapshot and record, in both orientations, are switched.
        ivPlay.setEnabled(enabled);
        ivVoice.setEnabled(enabled);
        ivSnapshot.setEnabled(enabled);
        ivRecord.setEnabled(enabled);
        ivHPlay.setEnabled(enabled);
        ivHVoice.setEnabled(enabled);
        ivHSnapshot.setEnabled(enabled);
        ivHRecord.setEnabled(enabled);
    }

    @Override
    public void setDisplayMode(boolean fullScreen, boolean controlsVisible) {
        // Orientation is requested only when it differs; fullScreen itself changes later, in
        // applyOrientation.
        if (this.fullScreen != fullScreen) {
            setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Control visibility is applied only in landscape; in portrait the floating layout stays
        // as applyOrientation left it.
        if (fullScreen) {
            clHorizontalOperateLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setItemState(PlayerItem item, int state) {
        // A call that arrives before initView built the grid, or for a cell the grid has not made,
        // is ignored.
        PlayerCell cell = previewGrid == null ? null : previewGrid.getCell(item.getIndex());
        if (cell == null) {
            return;
        }
        cell.setPreviewStatus(state);
        // 0 playing, 1 failed (retry), 2 stopped (play), 3 connecting.
        cell.getPlayButton().setVisibility(state == 2 && item.getDevice() != null ? View.VISIBLE : View.GONE);
        cell.getRefreshButton().setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        cell.getLoadingBar().setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        cell.getAddButton().setVisibility(item.getDevice() == null ? View.VISIBLE : View.GONE);
        // Only the selected window sets the play icon; e.g. state 3 shows the stop icon as if
        // playing, while state 1 or 2 shows the play icon.
        if (item.getIndex() == selectedIndex) {
            setPreviewing(state == 0 || state == 3);
            showConnectInfo();
        }
    }

    @Override
    public void setItemRecording(PlayerItem item, boolean recording) {
        PlayerCell cell = previewGrid == null ? null : previewGrid.getCell(item.getIndex());
        // The cell's chronometer restarts from zero at each recording start; the record icons
        // change only for the selected window.
        if (cell != null && cell.getChronometer() != null) {
            Chronometer chronometer = cell.getChronometer();
            chronometer.setVisibility(recording ? View.VISIBLE : View.GONE);
            if (recording) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            } else {
                chronometer.stop();
            }
        }
        if (item.getIndex() == selectedIndex) {
            int image = recording ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record;
            ivRecord.setImageResource(image);
            ivHRecord.setImageResource(image);
        }
    }

    @Override
    public void setFps(int fps) {
        // Stored for showConnectInfo, which shows it only while the selected window is playing.
        this.fps = fps;
        showConnectInfo();
    }

    /**
     * Shows how the window reaches its camera (LAN or P2P), its stream and frame rate.
     */
    private void showConnectInfo() {
        PlayerItem item = currentItem();
        QvPlayerCore core = item.getPlayerCore();
        // With no core, or a core that is not playing, the connection line is hidden.
        if (core == null || core.getPlayerState() != QvPlayerCore.STATE_PLAYING) {
            tvConnectType.setVisibility(View.GONE);
            return;
        }
        String type = getString(core.getConnectType() == QvPlayerCore.CONNECT_TYPE_LAN ? R.string.player_connect_lan : R.string.player_connect_p2p);
        // Example: a window on the LAN at 15 fps shows the LAN label, the stream label and then
        // 15fps, joined by " · "; with fps 0 the rate part is left out.
        String text = type + " · " + ivSteam.getContentDescription() + (fps > 0 ? " · " + fps + "fps" : "");
        tvConnectType.setText(text);
        tvConnectType.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItemCode(PlayerItem item, int code) {
        PlayerCell cell = previewGrid == null ? null : previewGrid.getCell(item.getIndex());
        if (cell == null || cell.getStatusText() == null) {
            return;
        }
        TextView status = cell.getStatusText();
        // The code is stored on the cell before any early return, so codes that change no text are
        // recorded too.
        cell.setShowStatus(code);
        String text;
        switch (code) {
            case QvPlayerCore.STATE_STOP:
            case QvPlayerCore.STATE_PAUSE:
                // Stopped or paused (heard every second): what the window says stays.
                return;
            case -100:
            case QvPlayerCore.STATE_PLAYING:
                status.setVisibility(View.GONE);
                return;
            case -101:
                text = getString(R.string.key_connecting);
                break;
            case QvPlayerCore.STATE_CONNECTING:
                text = getString(R.string.key_connecting);
                break;
            case QvPlayerCore.STATE_BUFFERING:
                text = getString(R.string.key_buffering);
                break;
            case QvPlayerCore.STATE_CONNECT_FAIL:
                text = getString(R.string.key_connect_fail);
                break;
            case QvPlayerCore.ERROR_BUSY:
                text = getString(R.string.key_device_busy);
                break;
            case -29:
                text = getString(R.string.key_connect_fail);
                break;
            case 100:
                text = getString(R.string.key_device_interrupt);
                break;
            case 101:
                text = getString(R.string.key_device_offline);
                break;
            case 102:
                text = getString(R.string.key_channel_offline);
                break;
            case 103:
                text = getString(R.string.key_device_busy);
                break;
            case 104:
                text = getString(R.string.key_preview_timeout);
                break;
            case 105:
                text = getString(R.string.key_device_feature_not_support);
                break;
            case 106:
            case QvPlayerCore.ERROR_AUTH:
                text = getString(R.string.key_ret_auth_unauthorized);
                break;
            // A code without its own case shows a generic message that carries the number.
            default:
                text = getString(R.string.player_error_code, code);
                break;
        }
        status.setText(text);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void setChannelInfo(int channel, Device device) {
        // A null device leaves the title unchanged. Example: a multi-channel camera named Door on
        // channel 2 gives the title Door CH2.
        if (device == null) return;
        String title = device.getDeviceName();
        if (device.isHaveMultiChannel()) {
            title = title + " CH" + channel;
        }
        setTitleText(title);
    }

    @Override
    public void showModifyPassword(Device device) {
        // The settings button opens configuration for the device passed in, which need not be the
        // selected window's camera.
        new AlertDialog.Builder(this)
                .setMessage(R.string.player_modify_password)
                .setPositiveButton(R.string.player_settings, (dialog, which) -> {
                    Intent intent = new Intent(this, DeviceConfigActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                })
                .setNegativeButton(R.string.player_cancel, null)
                .show();
    }

    @Override
    public void showTalkLoading() {
        // The talk button is disabled while talk starts, so it cannot be pressed again until
        // hideTalkLoading enables it.
        ivTalking.setEnabled(false);
    }

    @Override
    public void hideTalkLoading() {
        ivTalking.setEnabled(true);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        clHorizontalOperateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void prepareView() {
        // Only an open device list is closed; nothing else changes.
        if (deviceListHolder != null && deviceListHolder.getVisibility() == View.VISIBLE) {
            deviceListHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSnapshotSuccess() {
        showToastById(R.string.player_snapshot_saved);
    }

    @Override
    public void showTalkError(int code) {
        // The failure code is put into the message text.
        showToast(getString(R.string.player_talk_failed, code));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(BooleanHolder holder) {
        Logger.debug("onMessageReceive network: " + holder.getEnabled());
        // The network came back: the windows that played connect again.
        if (holder.getEnabled() && getPresenter() != null && getPresenter().isAnyPreviewing()) {
            getPresenter().rePreview();
        }
    }
}
