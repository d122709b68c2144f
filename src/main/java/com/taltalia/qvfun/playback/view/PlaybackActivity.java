/*
 * Runs the playback screen for recordings from one device. It shows a video surface or a still
 * image, playback controls, a date selector and a time-shaft bar of the day's recordings. It
 * builds a RecordPlaybackPresenter, which calls back through the RecordView methods. Record lists
 * arrive in showRecordFiles, which fills mediaFiles and the matching timeShaftItems; a tap on the
 * shaft is turned into a seek or a pause on the presenter. Pause, resume and focus events stop and
 * restart playback through the saved needPlay flag, so playback that was stopped when the screen
 * was left is not restarted. Each rotation switches between a portrait layout and a fullscreen
 * overlay layout.
 */
package com.taltalia.qvfun.playback.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.lib.util.ClickFilter;
import app.core.lib.util.DateRangeUtil;
import lib.core.util.common.DisplayUtils;
import app.util.Logger;
import lib.core.common.util.PermissionHelper;
import lib.core.common.util.ScreenLockUtils;
import app.playback.model.PlaybackPlayerModel;
import app.playback.mvp.RecordPlaybackContract;
import app.playback.mvp.RecordView;
import app.playback.presenter.RecordPlaybackPresenter;
import app.playback.state.PlayConfig;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.bigkoo.pickerview.TimePickerView;
import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.qvfun.extral.AutoRotateListener;
import com.taltalia.qvfun.extral.BooleanHolder;
import com.taltalia.qvfun.extral.StringHolder;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewHelper;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimeShaftItem;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for RecordPlaybackContract. The base class supplies mTitlebar, the toast and
 * progress helpers, and the navigation-bar calls.
 */
public class PlaybackActivity extends TitlebarBaseActivity<RecordPlaybackContract> implements RecordView {

    /**
     * ButterKnife fills the bound view fields from the layout returned by getLayoutId.
     */
    @BindView(R.id.sv_window)
    MyGLSurfaceView svWindow;
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_h_back)
    ImageView ivHBack;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.iv_item_play)
    ImageView ivItemPlay;

    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;
    @BindView(R.id.cl_date)
    ConstraintLayout clDate;
    @BindView(R.id.timer_shaft)
    TimerShaftBar timerShaft;
    @BindView(R.id.cl_record_list)
    ConstraintLayout clRecordList;
    @BindView(R.id.iv_date_above)
    ImageView ivDateAbove;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_date_next)
    ImageView ivDateNext;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;
    @BindView(R.id.line_ll_control)
    View vLineLlControl;
    @BindView(R.id.ll_recording_time)
    LinearLayout llRecordingTime;
    @BindView(R.id.ch_record)
    Chronometer chRecord;
    @BindView(R.id.tv_query_fail)
    TextView tvQueryFail;


    /**
     * Each filter is built with a window in milliseconds: 2000 for record taps, 500 for resume and
     * pause, 800 for the back key. Callers return early whenever isFiltered() reports true.
     */
    private ClickFilter recordClickFilter = new ClickFilter(2000L);
    private ClickFilter resumeFilter = new ClickFilter(500L);
    private ClickFilter pauseFilter = new ClickFilter(500L);
    private ClickFilter keyBackFilter = new ClickFilter(800L);

    private Device device;

    private AutoRotateListener orientationHelper;
    /**
     * Real screen size in pixels, refreshed by updateScreenSize on start and on each rotation.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Height of the video frame in portrait, set by calcWindowHeight and reused each time the
     * portrait layout is restored.
     */
    private int windowHeight;
    /**
     * Derived from the current orientation on each rotation rather than flipped, so it cannot
     * drift out of step with the screen.
     */
    private boolean fullScreen;
    private boolean controlsVisible;

    private TimePickerView datePicker;
    /**
     * Three states. Null means nothing is saved. True or false is whether the presenter was
     * playing when the screen lost focus or paused. checkNeedPlay reads and clears it.
     */
    private Boolean needPlay = null;
    /**
     * Only exitPlayback reads this; while it is false, the back key leaves the screen open.
     */
    private boolean canFinish = true;

    /**
     * Recordings for the selected day. Entries stay in the same order as timeShaftItems, so one
     * index points into both lists.
     */
    private List<QvMediaFile> mediaFiles = new ArrayList<>();

    private Date selectedDate = null;

    /**
     * When true, a new record list or play mode leaves the selection and status text alone, and
     * refreshRecordPanel hides the date and list panels.
     */
    private boolean timeShaftLocked = false;

    private ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();
    /**
     * Index into mediaFiles and timeShaftItems. getCurrentFile checks it against the size before
     * use.
     */
    private int currentIndex = 0;
    private PhotoViewHelper photoViewHelper;
    /**
     * Pending auto-hide timer for the fullscreen controls, kept so a newer show or hide can cancel
     * it.
     */
    private Disposable hideDisposable;

    /**
     * True shows the video surface and play controls; false shows the still image in ivWindow
     * instead.
     */
    private boolean showMode = true;
    /**
     * Last state accepted by setPlayState; -1 means none yet.
     */
    private int playState = -1;
    /**
     * Only showStatus with -100 or -101 sets this field. It is then used to drop some later
     * statuses.
     */
    private int lastStatus = -1;

    /**
     * Both objects are created and then dropped, so the constructor leaves no state behind.
     */
    public PlaybackActivity() {
        new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        new Date();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_qvhome;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public RecordPlaybackContract createPresenter() {
        return new RecordPlaybackPresenter(new PlaybackPlayerModel(), this);
    }

    /**
     * Runs before initView and initListener read the device and the views. Records the system UI
     * visibility in DisplayUtils and builds the date picker.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        // Sets uiVisibility to 1 up front when the window has no navigation bar; later visibility
        // changes overwrite it through the listener below.
        if (!DisplayUtils.hasNavigationBar(this, getWindow())) {
            DisplayUtils.uiVisibility = 1;
        }

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility ->
            {
                Logger.info("setOnSystemUiVisibilityChangeListener: " + visibility);
                DisplayUtils.uiVisibility = visibility;
            });

        selectedDate = new Date();
        // The picker shows year, month and day only (the first three type flags), with "-" between
        // them. A pick replaces selectedDate and hands it to the presenter.
        datePicker = new TimePickerView.Builder(this, (date, v) -> {
            selectedDate = date;
            applySelectedDate();
        }).isCenterLabel(true).isCyclic(true)
            .setLabel("-", "-", "", "", "", "")
            .setType(new boolean[]{true, true, true, false, false, false})
            .setDate(DateRangeUtil.toCalendar(selectedDate)).build();
    }

    /**
     * If the index points past the list, for example an empty list at index 0, state 2 is set.
     * That shows the item play button and hides the spinner.
     */
    private void ensureCurrentFile() {
        if (getCurrentFile() == null) {
            Logger.debug("current file is null");
            setPlayState(2);
        }
    }

    private QvMediaFile getCurrentFile() {
        if (currentIndex >= mediaFiles.size()) return null;
        return mediaFiles.get(currentIndex);
    }

    @Override
    public void initView() {
        orientationHelper = new AutoRotateListener(this);
        orientationHelper.setAutoRotateEnabled(true);

        // Only the final selection is handled. Scrolling does nothing, so the presenter seeks once
        // per gesture.
        timerShaft.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftListener() {
            @Override
            public void onTimeScrolling(Calendar calendar) { }

            // Walks the recordings in list order, which requires them sorted by start time. Take
            // recordings 10:00–10:10 and 10:20–10:30. A pick at 09:50 seeks to 10:00. A pick at
            // 10:05 seeks to 10:05. A pick at 10:15 seeks to 10:20, the start of the next
            // recording. A pick at 10:40 moves the shaft to 10:30 and pauses. An empty list does
            // nothing.
            @Override
            public void onTimeSelected(Calendar calendar) {
                if (mediaFiles == null) {
                    return;
                }
                isSeeking = false;
                // Holds the end of the previous recording, so the gap between two recordings can
                // be found on the next pass of the loop.
                Calendar endCalendar = null;

                for (int i = 0; i < mediaFiles.size(); i++) {
                    Calendar startTime = mediaFiles.get(i).getStartTime().toCalendar();
                    Calendar endTime = mediaFiles.get(i).getEndTime().toCalendar();
                    if (i == 0 && calendar.before(startTime)) {
                        timerShaft.setRefreshPlayCalendar(startTime);
                        getPresenter().seekToTime(startTime.getTimeInMillis());
                        break;
                    }
                    if (endCalendar != null && calendar.after(endCalendar) && calendar.before(startTime)) {    // 时间落在录像间隙
                        timerShaft.setRefreshPlayCalendar(startTime);
                        getPresenter().seekToTime(startTime.getTimeInMillis());
                        break;
                    }
                    // The comparisons are strict, so a time exactly on a start or end falls
                    // through to the next check.
                    if (calendar.after(startTime) && calendar.before(endTime)) {       // 时间落在片段内
                        timerShaft.setRefreshPlayCalendar(calendar);
                        getPresenter().seekToTime(calendar.getTimeInMillis());
                        break;
                    }
                    // Reaching the last recording without a match means the time is past every
                    // recording.
                    if (i == mediaFiles.size() - 1) {
                        timerShaft.setRefreshPlayCalendar(endTime);
                        getPresenter().pausePlayback();
                    } else {
                        endCalendar = endTime;
                    }

                }
            }
        });

        // The device comes in as an intent extra, then is replaced by the DeviceList entry with
        // the same cid so later reads use the shared copy.
        Device device = (Device) getIntent().getParcelableExtra("device");
        this.device = device;
        if (device != null) {
            this.device = DeviceList.getDevice(device.getCid());
        }
    }

    /**
     * Needs initView to have run first, because it reads device and uses orientationHelper through
     * updateScreenSize.
     */
    @Override
    public void initListener() {
        showTitle(device.getDeviceName());
        photoViewHelper = new PhotoViewHelper(ivWindow);

        updateScreenSize();
        calcWindowHeight();
        // The video frame is full width, windowHeight tall and pinned under the title bar. This
        // matches the portrait branch of toggleFullScreen.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, windowHeight);
        layoutParams.topToBottom = R.id.publico_titlebar;
        flWindow.setLayoutParams(layoutParams);

        // The presenter is bound to the device and surface before the record file type is set, so
        // the record query has a device to run against.
        getPresenter().bindDevice(device, svWindow);
        getPresenter().setRecordFileType(0, false);
        refreshRecordPanel();
    }

    /**
     * Replaces both lists from files; a null files argument would throw at isEmpty. The record
     * panel is hidden when the list is empty.
     */
    @Override
    public void showRecordFiles(List<QvMediaFile> files) {
        boolean empty = files.isEmpty();
        mediaFiles.clear();
        mediaFiles.addAll(files);

        tvQueryFail.setVisibility(View.GONE);
        clRecordList.setVisibility(empty ? View.GONE : View.VISIBLE);
        timeShaftItems.clear();
        for (QvMediaFile qvMediaFile : mediaFiles) {
            QvDateTime endTime;
            // Media type 2 is drawn 20 seconds longer on the shaft only; an end of 10:00:00 shows
            // as 10:00:20. The mediaFiles entries keep their real end times.
            if (qvMediaFile.getMediaType() == 2) {
                Calendar calendar = qvMediaFile.getEndTime().toCalendar();
                calendar.add(Calendar.SECOND, 20);
                endTime = new QvDateTime(calendar);
            } else {
                endTime = qvMediaFile.getEndTime();
            }
            TimeShaftItem item = new TimeShaftItem(qvMediaFile.getStartTime(), endTime);
            timeShaftItems.add(item);
        }
        timerShaft.setTimeShaftItems(timeShaftItems);

        // Unless locked, a new list resets the selection to the first recording and scrolls the
        // shaft to its start. For an empty list, ensureCurrentFile shows the play button instead.
        if (!timeShaftLocked) {
            currentIndex = 0;
            ensureCurrentFile();
            if (!timeShaftItems.isEmpty()) {
                timerShaft.moveToTime(timeShaftItems.get(currentIndex).getStartTime());
            }
        }
    }


    /**
     * -1 means the save failed and 1 means the file already exists. Every other value, 0 included,
     * shows the saved toast.
     */
    @Override
    public void showSaveResult(int result) {
        switch (result) {
            case -1:
                showToastById(R.string.key_save_fail);
                break;
            case 1:
                showToastById(R.string.key_file_exist_hint);
                break;
            default:
                showToastById(R.string.saved);
        }
    }

    @Override
    public void setSearchDate(Calendar query) {
        timerShaft.setPlayCalendar(query);
    }

    /**
     * Picks the first recording whose span holds the timestamp. The span counts its start but not
     * its end, so a time of exactly 10:10 belongs to a recording starting at 10:10, not one ending
     * there. No match leaves the selection unchanged.
     */
    @Override
    public void setTimeStamp(long timestamp) {
        for (int i = 0; i < mediaFiles.size(); i ++) {
            if (mediaFiles.get(i).getStartTime().parseTime() <= timestamp
                    && mediaFiles.get(i).getEndTime().parseTime() > timestamp) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Indexes past the end of timeShaftItems are ignored.
     */
    @Override
    public void setSelectedIndex(int index) {
        if (timeShaftItems.size() <= index) return;

        currentIndex = index;
        timerShaft.moveToTime(timeShaftItems.get(currentIndex).getStartTime());
        ensureCurrentFile();
    }

    /**
     * The chronometer base is reset before every start or stop, so each recording counts up from
     * zero. Stopping always shows the saved toast.
     */
    @Override
    public void setRecordingState(boolean recording) {
        ivRecord.setImageResource(recording ?
            R.drawable.preview_btn_record_focus :
            R.drawable.preview_selector_btn_record);
        llRecordingTime.setVisibility(recording ? VISIBLE : GONE);

        chRecord.setBase(SystemClock.elapsedRealtime());

        if (recording) {
            chRecord.start();
        } else {
            chRecord.stop();
            showToastById(R.string.saved);
        }
    }

    /**
     * Re-enables ivRecord here; setVideoMode only shows ivRecord while it is enabled.
     */
    @Override
    public void setPlayMode(int mode) {
        if (showMode) {
            svWindow.setVisibility(View.VISIBLE);
        } else {
            svWindow.setVisibility(View.GONE);
        }
        ivRecord.setVisibility(VISIBLE);
        ivRecord.setEnabled(true);
        if (!timeShaftLocked) {
            showStatus(5);
        }
    }

    @Override
    public void showDate(String date) {
        tvDate.setText(date);
    }

    @Override
    public void setListeningState(boolean enabled) {
        if (enabled) {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
        } else {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
        }
    }

    /**
     * The play button shows a stop icon while playing. The screen is kept on only while playing.
     */
    public void setPlayingState(boolean playing) {
        if (playing) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
            keepScreenOn();
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
            releaseScreenOn();
        }
    }

    /**
     * Nothing changes while the still image is shown. State 0 arriving while the state is 4 is
     * dropped, so the spinner stays up. States 1 and 2 hide the spinner and show the play icon;
     * only 2 also shows the item play button. States 3 and 4 show the spinner; 0 and 5 hide it.
     * All four show the stop icon and keep the screen on.
     */
    @Override
    public void setPlayState(int  state) {
        if (!showMode) {
            return;
        }

        if (playState == 4 && state == 0) {
            return;
        }

        playState = state;

        switch (state) {
            case 1:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                setPlayingState(false);
                break;
            case 2:
                ivItemPlay.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                setPlayingState(false);
                break;
            case 3:
            case 4:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                setPlayingState(true);
                break;
            case 0:
            case 5:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                setPlayingState(true);
                break;
            default:
                break;

        }
    }

    /**
     * Switches between the video controls and the still image. ivRecord's visibility follows only
     * while it is enabled, and leaving video mode also hides the item play button.
     */
    @Override
    public void setVideoMode(boolean state) {
        Logger.debug("showMode: " + state);
        showMode = state;
        int visibility = state ? VISIBLE : GONE;
        ivPlay.setVisibility(visibility);
        if (ivRecord.isEnabled()) {
            ivRecord.setVisibility(visibility);
        }
        ivVoice.setVisibility(visibility);
        ivItemPlay.setEnabled(state);
        ivWindow.setVisibility(state ? GONE : VISIBLE);
        if (!state) {
            ivItemPlay.setVisibility(GONE);
        }
    }

    /**
     * Clears mediaFiles and swaps the record panel for the failure message; showRecordFiles hides
     * that message again.
     */
    @Override
    public void showQueryFail(String message) {
        mediaFiles.clear();
        clRecordList.setVisibility(GONE);
        tvQueryFail.setVisibility(VISIBLE);
        tvQueryFail.setText(message);
    }

    /**
     * Empties both lists and the still image, so no stale recording can be selected before the
     * next list arrives.
     */
    @Override
    public void resetList() {
        clRecordList.setVisibility(GONE);
        mediaFiles.clear();
        timeShaftItems.clear();

        ivWindow.setImageBitmap(null);
    }

    /**
     * Each status code maps to a string resource or to hiding the text. Once -100 is received,
     * statuses 2, 19 and 4 are dropped until -101 replaces lastStatus. For example, -100 then 19
     * leaves the text hidden, but -101 then 19 shows the buffering text.
     */
    @Override
    public void showStatus(int status) {

        if (lastStatus == -100 && (status == 2 || status == 19 || status == 4)) {
            return;
        }

        tvStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case -101:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                lastStatus = status;
                break;
            case -100:
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("");
                lastStatus = status;
                break;
            case 2:
                tvStatus.setText(R.string.key_connecting);
                break;
            case 3:
                tvStatus.setText(R.string.key_connect_fail);
                break;
            case 4:
                tvStatus.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                tvStatus.setText("");
                break;
            case 19:
                tvStatus.setText(R.string.key_buffering);
                break;
            case 100:
                tvStatus.setText(R.string.key_device_interrupt);
                break;
            case 101:
                tvStatus.setText(R.string.key_device_offline);
                break;
            case 102:
                tvStatus.setText(R.string.key_channel_offline);
                break;
            case 103:
                tvStatus.setText(R.string.key_device_busy);
                break;
            case 104:
                tvStatus.setText(R.string.key_preview_timeout);
                break;
            case 105:
                tvStatus.setText(R.string.key_device_feature_not_support);
                break;
            case 106:
                tvStatus.setText(R.string.key_ret_auth_unauthorized);
                break;
            default:
                break;
        }
    }

    /**
     * True from the moment a permission callback is built until it reports any result. While true,
     * pausePlayback returns early, so the permission request cannot pause playback.
     */
    private boolean permissionRequesting = false;
    class PlaybackPermissionCallback extends PermissionHelper.PermissionCallback {

        PlaybackPermissionCallback(Context context) {
            super(context);
            permissionRequesting = true;
        }

        @Override
        public void onGranted() {
            permissionRequesting = false;
        }

        @Override
        public void onNeverAskAgain(List<String> deniedPermissions) {
            super.onNeverAskAgain(deniedPermissions);
            permissionRequesting = false;
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            super.onDenied(deniedPermissions);
            permissionRequesting = false;
        }
    }

    /**
     * On gaining focus a stopped presenter is resumed. On losing focus the playing state is saved
     * first and then playback is paused. Saving first keeps the stored value from reading the
     * paused state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Logger.debug("onWindowFocusChanged: " + hasFocus);
        if (getPresenter() == null) return;
        if (hasFocus && !getPresenter().isPlaying()) {
            resumePlayback();
        }
        if (!hasFocus) {
            checkNeedPlay(false);
        }

        if (!hasFocus && getPresenter().isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("onPause");
        // This always calls pausePlayback, which stops the presenter unless the pause filter or a
        // permission request blocks it.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("onResume");
        resumePlayback();
    }

    /**
     * The playing state is saved by checkNeedPlay(false) before setPlaying(false). Reversed, the
     * saved value would always be false, and the next resume would be held back.
     */
    private void pausePlayback() {
        Logger.debug("pause");
        if (pauseFilter.isFiltered()) {
            Logger.debug("filter");
            return;
        }
        if (permissionRequesting) return;
        orientationHelper.disable();
        Logger.debug("checkNeedPlay: false need: " + needPlay);
        checkNeedPlay(false);

        getPresenter().setPlaying(false);
    }

    /**
     * The isFiltered() result is ignored, so this call only affects the filter's own state;
     * resumePlayback checks that same filter.
     */
    @Override
    public void dismissProgress() {
        resumeFilter.isFiltered();
        super.dismissProgress();
    }

    /**
     * Same as in dismissProgress, but on the pause filter that pausePlayback checks.
     */
    @Override
    public void showProgressDialog() {
        pauseFilter.isFiltered();
        super.showProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 100 returning RESULT_OK makes the presenter query the record list
        // again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getPresenter().refreshRecords();
        }

    }

    /**
     * The checks run in order: the filter, a missing device, a locked screen, then the saved flag.
     * Rotation is enabled before the lock check, so it works even when auto playback is refused. A
     * saved false clears the flag and skips this resume.
     */
    private void resumePlayback() {
        Logger.debug("resume");
        if (resumeFilter.isFiltered()) {
            Logger.debug("filter");
            return;
        }
        if (device == null) return;
        orientationHelper.enable();

        if (ScreenLockUtils.isScreenLocked()) {
            Logger.debug("锁屏情况下不允许自动预览");
            return;
        }

        if (!checkNeedPlay(true)) return;

        getPresenter().setPlaying(true);

        // Below Android N, every resume that gets this far also builds a permission callback,
        // which sets permissionRequesting until the request finishes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PermissionHelper.requestPermission(this, new PlaybackPermissionCallback(this));
        }
    }

    private void applySelectedDate() {
        getPresenter().setDate(selectedDate);
    }

    /**
     * Sets the playback window height in portrait mode.
     */
    private void calcWindowHeight() {
        // Fixed at 250 dp, whatever the screen size.
        windowHeight = DisplayUtils.dpToPx(250.0F);
        Logger.debug("setWindowsHigh: " + windowHeight);
    }

    /**
     * Uses the DisplayUtils size when both sides are positive. Otherwise it falls back to the
     * visible display frame, taking the frame's right and bottom as width and height in portrait
     * and the other way round otherwise.
     */
    private void updateScreenSize() {
        int realHeight = DisplayUtils.getScreenHeight(this);
        int realWidth = DisplayUtils.getScreenWidth(this);

        if (realHeight > 0 && realWidth > 0) {
            screenHeight = realHeight;
            screenWidth = realWidth;
        } else {
            View rootView = getWindow().getDecorView();
            Rect displayFrame = new Rect();

            rootView.getWindowVisibleDisplayFrame(displayFrame);
            if (orientationHelper.isPortrait()) {
                screenHeight = displayFrame.bottom;
                screenWidth = displayFrame.right;
            } else {
                screenHeight = displayFrame.right;
                screenWidth = displayFrame.bottom;
            }
        }
        Logger.debug("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }

    private boolean isSeeking;

    /**
     * Called on each configuration change; it rebuilds the layout from the current orientation.
     * Fullscreen hides the navigation bar, title, date row and divider. There the video frame
     * fills the parent, and a tap on the image toggles the controls. Portrait restores the 250 dp
     * frame under the title bar and removes both tap listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void toggleFullScreen() {
        fullScreen = !orientationHelper.isPortrait();
        Logger.debug("showOrHideFullScreenView: " + fullScreen);

        if (fullScreen) {
            hideNavigationBar((QvActivity.NavBarCallback) null);
        } else {
            showNavigationBar((QvActivity.NavBarCallback) null);
        }

        setControlsSelected(fullScreen);
        // Screen size is read again after the bars change, because width and height swap on
        // rotation.
        updateScreenSize();
        ivHBack.setVisibility(fullScreen ? VISIBLE : GONE);

        if (fullScreen) {
            // fullscreen mode
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PlayConfig.defaultValue = 0;

            mTitlebar.setVisibility(View.GONE);

            clDate.setVisibility(View.GONE);
            vLineLlControl.setVisibility(View.GONE);

            showControls(true);
            photoViewHelper.setOnPhotoTapListener((view, x, y) -> showControls(!controlsVisible));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            flWindow.setLayoutParams(layoutParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PlayConfig.defaultValue = 1;

            mTitlebar.setVisibility(View.VISIBLE);

            clDate.setVisibility(View.VISIBLE);
            vLineLlControl.setVisibility(View.VISIBLE);
            showControls(false); // hide controls
            llControl.setVisibility(View.VISIBLE);
            clRecordList.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, windowHeight);
            layoutParams.topToBottom = R.id.publico_titlebar;
            flWindow.setLayoutParams(layoutParams);
            flWindow.setOnTouchListener(null);
            photoViewHelper.setOnPhotoTapListener(null);
        }

        // The presenter's selected window is passed back to the surface after the layout switch.
        refreshWindow(getPresenter().getSelectedWindow());

        setTimerShaftTheme(fullScreen);

        layoutForFullScreen(fullScreen);

        Logger.debug("screen info: window high = " + windowHeight);

    }

    /**
     * With false, the presenter's playing state is saved only if nothing is saved yet, so a second
     * call before resuming keeps the first value. With true, the saved value is cleared. The call
     * returns false only when the saved value was false, for example playback paused by the user
     * before the app went to the background.
     */
    private boolean checkNeedPlay(boolean need) {
        Logger.debug("checkNeedPlay: " + need + " need: " + needPlay);
        if (need) {
            if (this.needPlay != null && !this.needPlay) {
                this.needPlay = null;
                return false;
            }
            needPlay = null;
        } else {
            if (this.needPlay == null) {
                this.needPlay = getPresenter().isPlaying();
                Logger.debug("need play = " + this.needPlay);
            }
        }
        return true;
    }

    /**
     * Fullscreen makes the shaft transparent so it can sit over the video. Portrait makes it white
     * again and hides the record panel when there are no recordings.
     */
    private void setTimerShaftTheme(boolean fullScreen) {

        if (fullScreen) {
            timerShaft.setBackgroundColor(getResources().getColor(R.color.transparent));
            timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.transparent));

            timerShaft.invalidate();
        } else {
            timerShaft.setBackgroundColor(getResources().getColor(R.color.white));
            timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.white));

            timerShaft.invalidate();

            if (mediaFiles == null || mediaFiles.size() == 0){
                clRecordList.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A locked shaft also locks the orientation helper, and the date and list panels stay hidden.
     */
    private void refreshRecordPanel() {
        if (timeShaftLocked) {
            clRecordList.setVisibility(View.GONE);
            orientationHelper.setLocked(true);
            clDate.setVisibility(View.GONE);
        } else {
            clDate.setVisibility(View.VISIBLE);
        }
    }

    private void refreshWindow(int defaultShowMode) {
        Logger.debug("refreshWindow: " + defaultShowMode);
        // Posted to the surface's queue, so it runs after the layout change made in the same pass.
        svWindow.post(() -> svWindow.setShowMode(defaultShowMode));
    }

    private void setControlsSelected(boolean fullScreen) {
        ivPlay.setSelected(fullScreen);
        ivVoice.setSelected(fullScreen);
        ivRecord.setSelected(fullScreen);
        ivSnapshot.setSelected(fullScreen);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        toggleFullScreen();
    }

    /**
     * Back in landscape only rotates to portrait; in portrait it leaves the screen. Back is always
     * consumed, even when filtered, so the default finish never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (keyBackFilter.isFiltered()) {
                return true;
            }
            if (!orientationHelper.isPortrait()) {
                orientationHelper.setPortrait(true);
            } else {
                exitPlayback();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick({
        R.id.iv_play,
        R.id.iv_voice,
        R.id.iv_record,
        R.id.iv_snapshot,
        R.id.iv_fullscreen,
        R.id.iv_h_back,
        R.id.iv_date_above,
        R.id.tv_date,
        R.id.iv_date_next,
        R.id.iv_item_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_date_above:
                getPresenter().setPlaybackActive(false);
                // Both arrows stop playback before moving the date by one day and handing it to
                // the presenter.
                selectedDate = DateRangeUtil.getNextDay(selectedDate);
                applySelectedDate();
                break;
            case R.id.iv_date_next:
                getPresenter().setPlaybackActive(false);
                selectedDate = DateRangeUtil.getPreviousDay(selectedDate);
                applySelectedDate();
                break;
            case R.id.iv_fullscreen:
                // Fullscreen is entered only by rotating; toggleFullScreen then runs from
                // onConfigurationChanged.
                orientationHelper.setPortrait(false);
                break;
            case R.id.iv_h_back:
                orientationHelper.setPortrait(true);
                break;
            case R.id.iv_h_play:
            case R.id.iv_item_play:
            case R.id.iv_play:
                getPresenter().togglePlayback();
                break;
            case R.id.iv_h_record:
            case R.id.iv_record:
                // Taps on record within 2000 ms are dropped, and the toggle runs only after
                // runWithPermission calls the callback.
                if (recordClickFilter.isFiltered()) {
                    return;
                }
                PermissionHelper.runWithPermission(activity, () -> getPresenter().toggleRecording());
                break;
            case R.id.iv_snapshot:
                PermissionHelper.runWithPermission(activity, () -> getPresenter().takeSnapshot());
                break;
            case R.id.iv_voice:
                getPresenter().toggleListening();
                break;
            case R.id.tv_date:
                // The picker is reset to selectedDate each time it opens, because the arrow
                // buttons can move the date without touching the picker.
                datePicker.setDate(DateRangeUtil.toCalendar(selectedDate));
                datePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * When this activity is the task root, the main tab screen is launched before finishing, so
     * leaving does not empty the task.
     */
    private void exitPlayback() {
        if (!canFinish) {
            Logger.debug("filter");
            return;
        }
        if (isTaskRoot()) {
            launchActivity(MainTabActivity.class);
        }
        finish();
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void releaseScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Fullscreen pins the 70 dp transparent record panel to the parent bottom and centres the
     * wrap-content controls just above it. Portrait puts the 100 dp white panel under the date row
     * and the full-width controls under the video frame. It also shows the fullscreen button only
     * in portrait.
     */
    private void layoutForFullScreen(boolean enabled) {
        ConstraintLayout.LayoutParams cl_record_list_l =
            (ConstraintLayout.LayoutParams) clRecordList.getLayoutParams();
        if (enabled) {//全屏状态下
            cl_record_list_l.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            cl_record_list_l.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            cl_record_list_l.endToStart = ConstraintLayout.LayoutParams.UNSET;
            cl_record_list_l.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            cl_record_list_l.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            cl_record_list_l.height = DisplayUtils.dpToPx(70.0F);
            clRecordList.setBackgroundResource(R.color.transparent);
        } else {
            cl_record_list_l.topToBottom = R.id.cl_date;
            cl_record_list_l.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            cl_record_list_l.endToStart = ConstraintLayout.LayoutParams.UNSET;
            cl_record_list_l.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            cl_record_list_l.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            cl_record_list_l.height = DisplayUtils.dpToPx(100.0F);
            clRecordList.setBackgroundResource(R.color.white);
        }
        clRecordList.setLayoutParams(cl_record_list_l);

        ConstraintLayout.LayoutParams ll_control_l =
            (ConstraintLayout.LayoutParams) llControl.getLayoutParams();
        if (enabled) {

            ll_control_l.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            ll_control_l.bottomToTop = R.id.cl_record_list;
            ll_control_l.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            ll_control_l.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            llControl.setPadding(0, 0, 0, 0);
            ll_control_l.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            ll_control_l.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            llControl.setBackgroundResource(R.drawable.fullscreen_bg);

            ivFullscreen.setVisibility(View.GONE);
            // The controls are raised above the video frame so they stay visible in the overlay.
            llControl.bringToFront();
        } else {

            ll_control_l.topToBottom = R.id.fl_window;
            ll_control_l.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            ll_control_l.startToStart = ConstraintLayout.LayoutParams.UNSET;
            ll_control_l.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            llControl.setPadding(0, 0, 0, 0);
            ll_control_l.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            ll_control_l.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            llControl.setBackgroundResource(R.color.white);
            ivFullscreen.setVisibility(View.VISIBLE);
        }

        llControl.setLayoutParams(ll_control_l);
    }

    private void showControls(boolean show) {
        setControlsVisible(show, false);
    }

    /**
     * A pending hide timer is always cancelled first, so an older timer cannot hide controls that
     * were shown again. A new one is scheduled only for visible with delay, and no call in this
     * class passes true for delay. controlsVisible is updated even when the views are not bound.
     */
    private void setControlsVisible(boolean visible, boolean delay) {
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        if (visible && delay) {
            scheduleHideControls();
        }
        controlsVisible = visible;

        if (llControl == null) {
            return;
        }
        llControl.setVisibility(visible ? VISIBLE : GONE);
        clRecordList.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hides the controls after 5 seconds. The timer runs on the io scheduler, and the hide is
     * delivered on the main thread because it touches views. The disposable is saved on subscribe
     * so setControlsVisible can cancel it.
     */
    private void scheduleHideControls() {
        Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<Long>() {
                @Override
                public void onNext(Long aLong) {
                    showControls(false);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    hideDisposable = d;
                }
            });

    }

    /**
     * The event's text is compared to this device's cid; only a matching message ends playback
     * through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(StringHolder deviceChange) {
        Logger.debug("onDeviceChangeMessage");
        if (device.getCid().equals(deviceChange.getText())) {
            getPresenter().onPlayFinished();
        }
    }

    /**
     * When the received flag is true and the presenter is playing, playback is suspended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(BooleanHolder holder) {
        Logger.debug("onMessageReceive network: " + holder.getEnabled());
        if (holder.getEnabled() && getPresenter().isPlaying()) {
            getPresenter().suspendPlayback();
        }
    }

}
