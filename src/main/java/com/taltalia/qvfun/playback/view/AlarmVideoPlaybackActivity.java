/*
 * Plays back a device's alarm recording. It reads a Device and a QvSearchMedia from the launching
 * intent, sizes the video frame, and hands both, with the GL surface, to a PlaybackPresenter,
 * which then updates the screen through the PlaybackUi callbacks (setPlayState, showStatus,
 * setRange, setProgress and the others). Lifecycle and window-focus events route through
 * pausePlayback and resumePlayback, which share the needPlay flag via checkNeedPlay so that a
 * video paused before focus was lost is not restarted. Rotation switches between a windowed frame
 * under the title bar and a full-screen frame whose time bar hides itself after five seconds
 * through an Rx timer kept in hideDisposable. initListener reads currentDevice and
 * orientationHelper, which initView sets.
 */
package com.taltalia.qvfun.playback.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.playback.mvp.PlaybackUi;
import app.playback.mvp.PlaybackContract;
import app.playback.model.LivePlayerModel;
import app.playback.presenter.PlaybackPresenter;
import app.playback.state.PlayConfig;

import app.core.lib.util.ClickFilter;
import lib.core.util.common.DisplayUtils;
import app.util.Logger;
import lib.core.common.util.PermissionHelper;
import lib.core.common.util.ScreenLockUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.extral.AutoRotateListener;
import com.taltalia.qvfun.extral.BooleanHolder;
import com.taltalia.qvfun.extral.StringHolder;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimeShaftItem;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmVideoPlaybackActivity extends TitlebarBaseActivity<PlaybackContract> implements PlaybackUi {

    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;
    @BindView(R.id.sv_window)
    MyGLSurfaceView svWindow;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;
    @BindView(R.id.iv_item_play)
    ImageView ivItemPlay;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.sb_time)
    SeekBar sbTime;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.cl_time)
    RelativeLayout clTime;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    /**
     * Height in pixels of the video frame in windowed mode, set by calcWindowHeight and reused by
     * toggleFullScreen when it leaves full screen.
     */
    private int windowHeight;
    /**
     * True while a PermissionCallbackAdapter is waiting for a result; pausePlayback returns early
     * during that time.
     */
    private boolean permissionRequesting = false;
    private AutoRotateListener orientationHelper;
    private int screenHeight;
    private int screenWidth;
    /**
     * Derived from orientation in toggleFullScreen (not portrait means full screen); when the seek
     * bar is released, the hide timer is rearmed only while this is true.
     */
    private boolean fullScreen;
    /**
     * Mirrors the visibility that setControlsState gives clTime; the full-screen touch listener
     * flips it on each ACTION_DOWN.
     */
    private boolean controlsVisible = false;
    /**
     * Rate limiters with their interval in milliseconds; resume and pause calls, and back presses,
     * are dropped while their filter reports a fast click.
     */
    private ClickFilter resumeThrottle = new ClickFilter(500L);
    private ClickFilter pauseThrottle = new ClickFilter(500L);
    private ClickFilter clickThrottle = new ClickFilter(2000L);
    private ClickFilter keyThrottle = new ClickFilter(800L);
    /**
     * The pending 5-second hide timer; it is disposed before a new one is scheduled, when seeking
     * starts and in onDestroy.
     */
    private Disposable hideDisposable;
    private Device currentDevice;
    /**
     * Tri-state: null means nothing is recorded; pausing stores whether the presenter was playing,
     * and the next resume reads and clears it.
     */
    private Boolean needPlay = null;
    /**
     * exitPlayback logs and returns without finishing while this is false.
     */
    private boolean exitAllowed = true;
    private QvSearchMedia alarmRecord;
    /**
     * Filled once from alarmRecord.getFileList() in initListener; currentIndex indexes into it.
     */
    private List<QvMediaFile> mediaFiles = new ArrayList<>();
    private int playState = -1;
    /**
     * Only -100 and -101 are stored here; while it holds -100, showStatus ignores codes 2, 19 and
     * 4.
     */
    private int lastStatusCode = -1;
    /**
     * tempDate is reused for every label update, so no new Date is created per progress tick.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private Date tempDate = new Date();
    /**
     * Set in initListener before startPlayback; it locks orientation in refreshOrientation and
     * makes setPlayMode skip status 5.
     */
    private boolean playbackStarted = false;

    /**
     * When currentIndex is at or past the end of mediaFiles (for example, an empty list with index
     * 0), shows state 2: the centered play button with the play icon.
     */
    private void checkCurrentFile() {
        if (getCurrentFile() == null) {
            Logger.info("current file is null");
            setPlayState(2);
        }
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * setFileIndex accepts only an index smaller than this list's size.
     */
    private ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();
    /**
     * Set by setVideoMode; while false, setPlayState and setProgress ignore updates and
     * setPlayMode hides the surface.
     */
    private boolean showMode = true;

    /**
     * Emits once after 5 seconds and is observed on the main thread so the views can be changed;
     * the disposable is stored in onSubscribe, before the timer fires, so setControlsState can
     * cancel it.
     */
    private void scheduleHideControls() {
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
            @Override
            public void onNext(Long time) {
                setControlsVisible(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                hideDisposable = d;
            }
        });
    }

    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * When this activity is the task's root, MainTabActivity is opened first so that finishing
     * does not leave the task without a screen.
     */
    private void exitPlayback() {
        if (!exitAllowed) {
            Logger.info("filter");
            return;
        }

        if (isTaskRoot()) {
            launchActivity(MainTabActivity.class);
        }
        finish();
    }

    /**
     * Returns null instead of throwing when the index is out of range; checkCurrentFile relies on
     * this.
     */
    private QvMediaFile getCurrentFile() {
        if (currentIndex >= mediaFiles.size()) {
            return null;
        }
        return mediaFiles.get(currentIndex);
    }

    private int currentIndex = 0;
    /**
     * Integer math that multiplies before dividing. For example, a 2000 px screen with 50 dp = 150
     * px gives (2000 - 150) * 23 / 50 = 851.
     */
    private int calcDefaultWindowHeight() {
        return (DisplayUtils.getScreenHeight(this) - ScreenUtils.dp2PxInt(this, 50)) * 23 / 50;
    }

    /**
     * checkNeedPlay(false) must run before setPlaying(false), because it reads
     * presenter.isPlaying() to record whether playback should come back on resume.
     */
    private void pausePlayback() {
        Logger.info("pause");

        if (pauseThrottle.isFastClick()) {
            Logger.info("filter");
            return;
        }

        if (permissionRequesting) {
            return;
        }

        orientationHelper.disable();
        Logger.info("checkNeedPlay: false need: " + needPlay);
        checkNeedPlay(false);
        getPresenter().setPlaying(false);
    }

    /**
     * Returns before currentDevice is set. The rotation listener is re-enabled even when the
     * locked screen blocks playback, and checkNeedPlay(true) vetoes the resume when playback was
     * already stopped at pause time.
     */
    private void resumePlayback() {
        Logger.info("resume");

        if (resumeThrottle.isFastClick()) {
            Logger.info("filter");
            return;
        }

        if (currentDevice == null) {
            return;
        }

        orientationHelper.enable();
        if (ScreenLockUtils.isScreenLocked()) {
            Logger.info("锁屏情况下不允许自动预览");
            return;
        }

        if (!checkNeedPlay(true)) {
            return;
        }

        getPresenter().setPlaying(true);

        // Only below API N, a permission request starts after playback resumes; its dialog sets
        // permissionRequesting so the pause it causes is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PermissionHelper.requestPermissions(this, new PermissionCallbackAdapter(this));
        }
    }

    /**
     * Sets permissionRequesting in its constructor and clears it on any of the three outcomes:
     * granted, refused or denied.
     */
    class PermissionCallbackAdapter extends PermissionHelper.PermissionCallback {

        PermissionCallbackAdapter(Context context) {
            super(context);
            permissionRequesting = true;
        }

        @Override
        public void onPermissionGranted() {
            permissionRequesting = false;
        }

        @Override
        public void onPermissionRefused(List<String> fails) {
            super.onPermissionRefused(fails);
            permissionRequesting = false;
        }

        @Override
        public void onPermissionDenied(List<String> fails) {
            super.onPermissionDenied(fails);
            permissionRequesting = false;
        }

    }

    /**
     * screenPlaybackInfo is read as "width:height". For example, "16:9" with screenWidth 1080
     * gives 1080 * 9 / 16 = 607. A parse error or a ratio of zero or less falls back to
     * calcDefaultWindowHeight.
     */
    private void calcWindowHeight() {
        double heightRatio = 0;
        if (!TextUtils.isEmpty(currentDevice.getScreenPlaybackInfo())) {
            try {
                String[] strings = currentDevice.getScreenPlaybackInfo().split(":");
                heightRatio = Double.parseDouble(strings[1]) / Double.parseDouble(strings[0]);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        if (heightRatio > 0) {
            windowHeight = (int) (screenWidth * heightRatio);
        } else {
            windowHeight = calcDefaultWindowHeight();
        }

        Logger.info("setWindowsHigh: " + windowHeight);
    }

    /**
     * When DisplayUtils reports a non-positive size, the visible display frame is used instead. In
     * landscape, right and bottom are swapped so the stored height and width keep their portrait
     * meaning.
     */
    private void updateScreenSize() {
        int screenHigh = DisplayUtils.getScreenHeight(this);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        if (screenHigh <= 0 || screenWidth <= 0) {
            View decorView = getWindow().getDecorView();
            Rect outRect = new Rect();
            //获取整个界面的尺寸
            decorView.getWindowVisibleDisplayFrame(outRect);
            if (orientationHelper.isPortrait()) {
                screenHigh = outRect.bottom;
                screenWidth = outRect.right;
            } else {
                screenHigh = outRect.right;
                screenWidth = outRect.bottom;
            }
        }
        this.screenHeight = screenHigh;
        this.screenWidth = screenWidth;
        Logger.info("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }

    /**
     * Runs on every configuration change. Full screen fills the parent, hides the title bar and
     * shows the time bar with auto-hide. Windowed mode puts the frame windowHeight tall under the
     * title bar and keeps the time bar shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void toggleFullScreen() {
        fullScreen = !orientationHelper.isPortrait();
        Logger.info("showOrHideFullScreenView: " + fullScreen);
        if (fullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }
        setPlayButtonSelected(fullScreen);

        updateScreenSize();

        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PlayConfig.defaultValue = 0;
            mTitlebar.setVisibility(View.GONE);
            setControlsVisible(true);
            // Returns false so the touch still reaches the frame's other handlers after toggling
            // the controls.
            flWindow.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setControlsVisible(!controlsVisible);
                }
                return false;
            });
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            flWindow.setLayoutParams(layoutParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PlayConfig.defaultValue = 1;
            mTitlebar.setVisibility(View.VISIBLE);
            // Cancels any pending hide timer and sets controlsVisible false; the next line then
            // shows clTime again, because windowed mode always shows the time bar.
            setControlsVisible(false);
            clTime.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    windowHeight);
            layoutParams.topToBottom = R.id.publico_titlebar;
            flWindow.setLayoutParams(layoutParams);
            flWindow.setOnTouchListener(null);
        }
        // Reapplies the presenter's window mode to the surface after the frame's size changed.
        refreshWindowMode(getPresenter().getWindowMode());
        updateControlsLayout(fullScreen);
        Logger.info("screen info: window high = " + windowHeight);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.debug("onPause");

        pausePlayback();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume");
        resumePlayback();
    }

    @Override
    protected void onDestroy() {
        // Cancels the hide timer so it cannot touch the views after the activity is destroyed.
        if (hideDisposable != null) hideDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Focus loss records needPlay directly, even if pausePlayback is then dropped by its throttle;
     * focus gain resumes only when the presenter is not already playing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.info("onWindowFocusChanged: " + hasFocus);
        if (getPresenter() == null) {
            return;
        }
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggleFullScreen();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Detaches the presenter only when the message text equals the current device's cid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(StringHolder stringHolder) {
        Logger.info("onDeviceChangeMessage");

        if (currentDevice.getCid().equals(stringHolder.getText())) {
            getPresenter().onDetached();
        }
    }

    /**
     * Back presses within 800 ms are swallowed. In landscape, back first returns to portrait; it
     * exits only from portrait. The event is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (keyThrottle.isFastClick()) {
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

    /**
     * A true value suspends playback, but only if the presenter is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(BooleanHolder booleanHolder) {
        Logger.info("onMessageReceive network: " + booleanHolder.getEnabled());
        if (booleanHolder.getEnabled()) {
            if (getPresenter().isPlaying()) {
                getPresenter().suspendPlayback();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // The result is ignored; the call is made only for its effect on pauseThrottle, which
        // pausePlayback checks next.
        pauseThrottle.isFastClick();
        super.showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        // The result is ignored; the call is made only for its effect on resumeThrottle, which
        // resumePlayback checks next.
        resumeThrottle.isFastClick();
        super.dismissProgress();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_playback_qvhome;
    }

    @Override
    public PlaybackContract createPresenter() {
        return new PlaybackPresenter(new LivePlayerModel(), this);
    }

    /**
     * Trace: pausing while playing stores true, and resume clears it and allows playback. Pausing
     * while stopped stores false, and resume clears it and returns false, so only a later resume
     * plays. Repeated pauses keep the first value, because it is stored only when null.
     */
    private boolean checkNeedPlay(boolean resume) {
        Logger.info("checkNeedPlay: " + resume + " need: " + needPlay);
        if (resume) {
            if (needPlay != null && !needPlay) {
                needPlay = null;
                return false;
            }
            needPlay = null;
        } else {
            if (needPlay == null) {
                needPlay = getPresenter().isPlaying();
                Logger.info("need play = " + needPlay);
            }
        }
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        // Without a navigation bar, the system UI starts as low profile; the listener below keeps
        // DisplayUtils.systemUiVisibility in step with later changes.
        if (!DisplayUtils.hasNavigationBar(this, getWindow())) {
            DisplayUtils.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            Logger.debug("setOnSystemUiVisibilityChangeListener: " + visibility);
            DisplayUtils.systemUiVisibility = visibility;
        });
        new Date();
    }

    @Override
    public void initView() {
        orientationHelper = new AutoRotateListener(this);
        orientationHelper.setAutoRotateEnabled(true);
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // -1 means the progress has not changed since the last release. onProgressChanged
            // records every change, from the user or from setProgress.
            int seekProgress = -1;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.info("onStartTrackingTouch");
                if (hideDisposable != null && !hideDisposable.isDisposed()) {
                    hideDisposable.dispose();
                }
                // Playback pauses while the thumb is dragged, and the pending hide timer is
                // cancelled so the bar stays visible during the drag.
                getPresenter().pausePlayback();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.info("onStopTrackingTouch");
                if (seekProgress >= 0) {
                    // The progress is an offset from the range start, because setRange sets the
                    // bar's max to end - start.
                    getPresenter().seekToOffset(seekProgress);
                }
                seekProgress = -1;
                if (fullScreen) {
                    scheduleHideControls();
                }
            }
        });
        currentDevice = (Device) getIntent().getParcelableExtra("device");

    }

    /**
     * Order matters: sizes are measured before calcWindowHeight uses screenWidth, and mediaFiles
     * is filled before startPlayback so presenter callbacks that reach checkCurrentFile see the
     * files.
     */
    @Override
    public void initListener() {
        showTitle(currentDevice.getDeviceName());
        updateScreenSize();
        calcWindowHeight();
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                windowHeight);
        layoutParams.topToBottom = R.id.publico_titlebar;
        flWindow.setLayoutParams(layoutParams);
        Serializable serializable = getIntent().getSerializableExtra("alarmRecord");
        playbackStarted = true;
        alarmRecord = (QvSearchMedia) serializable;
        mediaFiles.addAll(alarmRecord.getFileList());
        getPresenter().startPlayback(currentDevice, svWindow, alarmRecord);
        refreshOrientation();
    }

    /**
     * After playback starts, automatic rotation is locked.
     */
    private void refreshOrientation() {
        if (playbackStarted) {
            orientationHelper.setLocked(true);
        }
    }

    @OnClick({R.id.iv_item_play, R.id.iv_play, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The center overlay button and the toolbar play button both toggle playback.
            case R.id.iv_item_play: case R.id.iv_play:
                getPresenter().togglePlayback();
                break;
            case R.id.iv_voice:
                getPresenter().toggleListening();
                break;
        }
    }

    /**
     * State 0 or 5 hides the overlay and shows the stop icon with the screen kept on. State 1
     * shows the play icon. State 2 also shows the centered play button. State 3 or 4 shows the
     * spinner.
     */
    @Override
    public void setPlayState(int state) {
        if (!showMode) {
            return;
        }

        // Once state 4 is shown, a 0 is ignored, so the sequence 4 then 0 keeps the spinner.
        if (playState == 4 && state == 0) {
            return;
        }

        playState = state;


        switch (state) {
            case 0: case 5:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                setPlayIcon(true);
                break;
            case 1:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                setPlayIcon(false);
                break;
            case 2:
                ivItemPlay.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                setPlayIcon(false);
                break;
            case 3: case 4:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                setPlayIcon(true);
                break;
        }
    }

    @Override
    public void showStatus(int statusCode) {
        // After -100 hides the status, codes 2, 19 and 4 are ignored until -101 replaces
        // lastStatusCode.
        if (lastStatusCode == -100 && (statusCode == 2 || statusCode == 19 || statusCode == 4)) {
            return;
        }

        // Any code not listed below leaves the view visible with its previous text.
        tvStatus.setVisibility(View.VISIBLE);
        switch (statusCode) {
            case 2:
                tvStatus.setText(R.string.key_connecting);
                break;
            case 3:
                tvStatus.setText(R.string.key_connect_fail);
                break;
            case 104:
                tvStatus.setText(R.string.key_preview_timeout);
                break;
            case 106:
                tvStatus.setText(R.string.key_ret_auth_unauthorized);
                break;
            case 19:
                tvStatus.setText(R.string.key_buffering);
                break;
            case -100:
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("");
                lastStatusCode = statusCode;
                break;
            case 5:
                tvStatus.setText("");
                break;
            case 6:
                tvStatus.setText("");
                break;
            case 102:
                tvStatus.setText(R.string.key_channel_offline);
                break;
            case -101:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                lastStatusCode = statusCode;
                break;
            case 4:
                tvStatus.setVisibility(View.GONE);
                break;
            case 100:
                tvStatus.setText(R.string.key_device_interrupt);
                break;
            case 101:
                tvStatus.setText(R.string.key_device_offline);
                break;
            case 103:
                tvStatus.setText(R.string.key_device_busy);
                break;
            case 105:
                tvStatus.setText(R.string.key_device_feature_not_support);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the stop drawable and keeps the screen awake; false shows the play drawable and
     * lets the screen turn off.
     */
    public void setPlayIcon(boolean isBtnShow) {
        if (isBtnShow) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
            keepScreenOn();
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
            allowScreenOff();
        }
    }

    private void setControlsVisible(boolean visible) {
        setControlsState(visible, true);
    }

    /**
     * In full screen, the time bar is anchored to the parent's bottom, left of ll_control, with a
     * 20 dp bottom margin. Windowed, it is centered on v_cut_line and reaches the parent's end.
     */
    private void updateControlsLayout(boolean fullScreen) {
        DisplayUtils.dp2px(activity, 20.0F);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clTime.getLayoutParams();
        if (fullScreen) {
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToStart = R.id.ll_control;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMargins(0, 0, 0,
                    DisplayUtils.toPx(20.0F));
        } else {
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToTop = R.id.v_cut_line;
            layoutParams.bottomToBottom = R.id.v_cut_line;
            layoutParams.setMargins(0, 0, 0, 0);
        }
        clTime.setLayoutParams(layoutParams);
    }

    private void setPlayButtonSelected(boolean selected) {
        ivPlay.setSelected(selected);
        ivVoice.setSelected(selected);
    }

    /**
     * An index at or past timeShaftItems.size() is ignored; otherwise the file at the new index is
     * checked.
     */
    @Override
    public void setFileIndex(int index) {
        if (timeShaftItems.size() <= index) {
            return;
        }
        currentIndex = index;
        checkCurrentFile();
    }

    /**
     * The start label shows the current position, not the range start. For example, start 1000 and
     * end 61000 give a seek max of 60000.
     */
    @Override
    public void setRange(long start, long end, long current) {
        tempDate.setTime(current);
        tvTimeStart.setText(timeFormat.format(tempDate));
        tempDate.setTime(end);
        tvTimeEnd.setText(timeFormat.format(tempDate));
        sbTime.setMax((int) (end - start));
        checkCurrentFile();
    }

    private void refreshWindowMode(int windowMode) {
        Logger.info("refreshWindow: " + windowMode);
        // Posted so the mode change runs on the surface's UI queue, after the layout change just
        // requested.
        svWindow.post(() -> svWindow.setShowMode(windowMode));
    }

    /**
     * The old timer is cancelled first so it cannot hide controls that were just shown; every call
     * from setControlsVisible passes autoHide as true.
     */
    private void setControlsState(boolean visible, boolean autoHide) {
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }

        if (visible && autoHide) {
            scheduleHideControls();
        }

        controlsVisible = visible;
        clTime.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgress(long current, int progress) {
        if (!showMode) {
            return;
        }
        sbTime.setProgress(progress);
        tempDate.setTime(current);
        tvTimeStart.setText(timeFormat.format(tempDate));
    }

    /**
     * The surface follows showMode. Status 5 (empty text) is shown only before initListener sets
     * playbackStarted.
     */
    @Override
    public void setPlayMode(int videoMode) {
        if (showMode) {
            svWindow.setVisibility(View.VISIBLE);
        } else {
            svWindow.setVisibility(View.GONE);
        }

        if (playbackStarted) {
            return;
        }

        showStatus(5);
    }

    @Override
    public void setListeningState(boolean on) {
        if (on) {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
        } else {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
        }
    }

    /**
     * Turning video off hides the play, voice and time controls, disables and hides the center
     * play button, and resets the seek bar to 0.
     */
    @Override
    public void setVideoMode(boolean showMode) {
        Logger.info("showMode: " + showMode);
        this.showMode = showMode;

        int visibility = showMode ? View.VISIBLE : View.GONE;
        ivPlay.setVisibility(visibility);
        ivVoice.setVisibility(visibility);
        ivItemPlay.setEnabled(showMode);
        clTime.setVisibility(showMode ? View.VISIBLE : View.GONE);
        sbTime.setProgress(0);
        sbTime.setVisibility(showMode ? View.VISIBLE : View.GONE);
        if (!showMode) {
            ivItemPlay.setVisibility(View.GONE);
        }
    }
}
