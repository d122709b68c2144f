/*
 * Central state is seekTime, the time to start or resume from, plus the current file's window and
 * the bounds of the day. bindDevice starts the preview in window mode 0 and builds today's search
 * parameters. queryRecords binds the device through DeviceManager, asks the model for the file
 * list, stores it, and has loadFileList filter it off the main thread before showing it and
 * optionally playing the first file. The status listener advances seekTime while playing, moves
 * across file boundaries and jumps back to the start after the last file. setPlaybackActive is the
 * single start/stop gate. It ignores requests that match the current state, so callers that need a
 * fresh start stop first and then start.
 */
package app.playback.presenter;

import app.framework.mvp.base.BasePresenter;
import app.device.add.impl.DeviceManager;
import app.playback.mvp.PlaybackModel;
import app.playback.mvp.RecordPlaybackContract;
import app.playback.mvp.RecordView;
import app.core.lib.util.DateRangeUtil;

import com.avidsen.easymatecam.R;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.Logger;

/**
 * Presenter for recorded playback of one device, driving the model's player from the timeline, the
 * file list and the player's status callbacks. bindDevice must run first, because it creates the
 * search parameters that every query and date change writes to.
 */
public class RecordPlaybackPresenter extends BasePresenter<PlaybackModel, RecordView> implements RecordPlaybackContract {

    /**
     * Set by bindDevice. The playing branch of the status listener reads it, so bindDevice must
     * have run before playback starts.
     */
    private Device device;
    /**
     * Null until bindDevice, so setDate and setRecordFileType before bindDevice throw.
     */
    private QvSearchParam searchParam;
    /**
     * The latest successful query result. While it is null, loadFileList shows the no-file state.
     */
    private QvSearchMedia searchMedia;

    /**
     * Index into searchMedia's full file list, not the filtered list loadFileList shows.
     */
    private int fileIndex;
    private QvMediaFile currentFile;
    /**
     * -1 means no status has been handled yet, so the next status always passes the change check.
     */
    private int lastPlayStatus = -1;
    /**
     * Counts status callbacks left before suspendPlayback's automatic restart.
     */
    private int pendingResumes = 0;
    /**
     * False from each start until the first playing callback, which then runs onPlayComplete.
     */
    private boolean playCompleted = false;
    /**
     * The day's bounds, taken from the first and last files of the latest non-empty result.
     */
    private long firstFileStartTime = 0;
    private long lastFileEndTime = 0;
    /**
     * The current file's window. The end is always the file end minus 1000.
     */
    private long fileStartTime = 0;
    private long fileEndTime = 0;
    /**
     * -1 means no position; setPlaybackActive refuses to start while it is negative.
     */
    private long seekTime = -1;

    /**
     * False in picture mode (record file type 1). Starts and seeks are then refused.
     */
    private boolean videoMode = true;
    private File pictureFile = null;

    private Disposable playbackSubscription;

    /**
     * The remembered listening choice. It is reapplied by onPlayComplete after every start.
     */
    private boolean listenEnabled = true;
    /**
     * Type 1 means pictures and every other value means videos.
     */
    private int recordFileType = 0;
    // 1: only record type 2, 2: all but record type 2, otherwise all files
    private int recordFilterType = 0;
    /**
     * Parsed from the current file's description and passed to snapshot and recording.
     */
    private QvDeviceOsdInfo osdInfo = null;
    /**
     * While this is false, setDate resets the position and autoplays the first file.
     */
    private boolean needsRequery = false;
    private boolean reconnecting = false;

    /**
     * -1 until bindDevice sets 0; isPlaybackMode tests for 1.
     */
    private int playMode = -1;
    /**
     * Runs on each player status callback. The time-tracking part runs on every call; the part
     * after the lastPlayStatus check runs only when the status changes.
     */
    private QvPlayerCore.PlayStatusListener playStatusListener = statusCode -> {
        if (getModel() == null) {
            Logger.error("model is null!");
            return;
        }

        // The state is read from the model rather than taken from statusCode, and this value
        // drives the change check below.
        int playStatus = getModel().getPlayerState();

        // After suspendPlayback sets this to 3, each callback counts one down and shows the loading
        // state. When it reaches zero, play restarts at seekTime.
        if (pendingResumes > 0) {
            Logger.info("resume num = " + pendingResumes);
            getView().setPlayState(3);
            pendingResumes--;
            if (pendingResumes == 0) setPlaybackActive(true);
        }

        QvDateTime dateTime = getModel().getPlayTime();
        if (dateTime != null && getModel().getPlayerState() == QvPlayerCore.STATE_PLAYING) {
            // Tracking the play time here means a later stop and start, or a suspend and resume,
            // continues from the last time seen.
            seekTime = dateTime.parseTime();
            if (isViewAttached()) {
                getView().setSearchDate(dateTime.toCalendar());
                // Passing the current file's end moves to the file that contains the play time.
                // selectFile then highlights the new fileIndex.
                if (seekTime > fileEndTime) {
                    Logger.info("switch file");
                    locateFileAt(seekTime);
                    getView().setSelectedIndex(fileIndex);
                }
                // Within 1000 of the trimmed file end, snap to that end so the seek position lands
                // on the boundary and not just before it.
                if ((fileEndTime - seekTime) <= 1000) {
                    seekTime = fileEndTime;
                }

                // reached the end of the last file: jump back to the first one and stop
                if (seekTime >= lastFileEndTime - 1000) {
                    // Example: with lastFileEndTime 65000, the last file's fileEndTime is 64000.
                    // The snap above turns any time from 63000 up into 64000, so the jump back
                    // fires from 63000.
                    seekTime = firstFileStartTime;
                    locateFileAt(seekTime);
                    getView().setSelectedIndex(fileIndex);
                    // Because seekTime now holds the first file's start, the next start plays from
                    // the beginning of the day.
                    setPlaybackActive(false);
                }
            }
        }

        // Repeated callbacks with the same status stop here. Resetting lastPlayStatus forces the
        // next status through even when it has not changed.
        if (lastPlayStatus == playStatus) return;
        String status;
        switch (playStatus) {
            // The text is only for the log line below.
            case QvPlayerCore.STATE_INIT:
                status = "init";
                break;
            case QvPlayerCore.STATE_BUFFERING:
                status = "buffer...";
                break;
            case QvPlayerCore.STATE_CONNECTING:
                status = "connecting...";
                break;
            case QvPlayerCore.STATE_CONNECT_FAIL:
                status = "connect fail";
                break;
            case QvPlayerCore.STATE_PLAYING:
                status = "playing...";
                break;
            case QvPlayerCore.STATE_STOP:
                status = "stop";
                break;
            case QvPlayerCore.STATE_PAUSE:
                status = "pause";
                break;
            default:
                status = String.valueOf(playStatus);
                break;
        }
        Logger.info(" status: " + status);
        lastPlayStatus = playStatus;
        // lastPlayStatus is already updated, so a status that arrives while no view is attached is
        // not handled again later.
        if (getView() == null) return;
        if (playStatus != QvPlayerCore.STATE_INIT) {
            getView().showStatus(playStatus);
        }

        switch (playStatus) {
            case QvPlayerCore.STATE_BUFFERING:
            case QvPlayerCore.STATE_CONNECTING:
                getView().setPlayState(3);
                break;
            case QvPlayerCore.STATE_INIT:
                // INIT shows the loading state while the model reports playing, and the stopped
                // state otherwise.
                getView().setPlayState(getModel().isPlaying() ? 3 : 2);
                break;
            case QvPlayerCore.STATE_PLAYING:
                getView().setPlayState(0);
                // Unbound devices are stopped as soon as they reach the playing state.
                if (!device.isBindDevice()) {
                    setPlaybackActive(false);
                }
                // playCompleted is cleared on every start, so onPlayComplete runs once per start
                // and not on each later playing callback.
                if (!playCompleted) {
                    playCompleted = true;
                    onPlayComplete();
                }
                break;
            case QvPlayerCore.STATE_CONNECT_FAIL:
                setPlaybackActive(false);
                getView().setPlayState(2);
                // Marks the failed connection so a later device info change retries it.
                reconnecting = true;
                break;
            default:
                // Stop, pause and any unknown status all end playback and show the stopped state.
                getView().setPlayState(2);
                setPlaybackActive(false);
                break;
        }
    };

    private QvPlayerCore.DeviceInfoChangeListener deviceInfoListener = () -> {
        Logger.info("on change");
        // Restarts by stopping and starting again, but only while playing or after a failed
        // connection.
        if (reconnecting || getModel().isPlaying()) {
            Logger.info("retry");
            // Stopping first is required, because a start while the model reports playing is
            // filtered out.
            setPlaybackActive(false);
            setPlaybackActive(true);
        }
    };

    private QvPlayerCore.DeviceCallBackImp deviceCallback = new QvPlayerCore.DeviceCallBackImp() {
        @Override
        public void onDeviceHangUp(int reason) {
            super.onDeviceHangUp(reason);
            // Playback stops even when no view is attached. Only the hint needs the view.
            setPlaybackActive(false);
            if (!isViewAttached()) return;
            // Only reasons 0 and 1 show a hint; other reasons just stop playback.
            switch (reason) {
                case 0:
                    getView().showStatus(100);
                    break;
                case 1:
                    getView().showStatus(103);
                    break;
            }
        }
    };

    public RecordPlaybackPresenter(PlaybackModel model, RecordView view) {
        super(model, view);
    }

    private void prepareDownloadPath() {
        if (!isPlaybackMode()) return;
        if (currentFile != null && currentFile.getStartTime() != null) {
            String path = DeviceManager.buildVideoFileName(currentFile.getStartTime().parseTime(), null, device);
            path = SDKVariates.VIDEO_PATH + path;
            Logger.info("check down file path: " + path);
            File file = new File(path);
        }
    }

    /**
     * Snapshot, recording and listening toggles are allowed only while the player state is
     * playing.
     */
    private boolean checkPreviewReady() {
        boolean isValid = getModel().getPlayerState() == QvPlayerCore.STATE_PLAYING;
        if (!isValid) Logger.error("checkDevicePreview fail!");
        return isValid;
    }

    private boolean isPlaybackMode() {
        return playMode == 1;
    }

    private void onPlayComplete() {
        Logger.info("onPlayComplete");
        if (listenEnabled) setListening(true);
    }

    private void disposeSubscription() {
        // Safe to call repeatedly: a null or already disposed subscription is skipped.
        if (playbackSubscription != null) {
            if (!playbackSubscription.isDisposed()) playbackSubscription.dispose();
            playbackSubscription = null;
        }
    }

    private void showNoFile() {
        getView().showToast(context.getString(R.string.key_playback_no_video));
        getView().showQueryFail(context.getString(R.string.key_playback_no_video));
        // Needs an attached view, since the toasts go through getView.
        currentFile = null;
        prepareDownloadPath();
    }

    @Override
    public void togglePlayback() {
        // A start can still be refused here, when seekTime is negative or in picture mode.
        setPlaybackActive(!getModel().isPlaying());
    }

    @Override
    public void takeSnapshot() {
        if (videoMode) {
            if (!checkPreviewReady()) return;
            // In video mode the current frame is captured together with the file's OSD info.
            getModel().takeSnapshot(osdInfo);
            getView().showSaveResult(0);
        } else {
            if (pictureFile != null) getView().showSaveResult(getModel().exportToAlbum(pictureFile));
        }
    }

    @Override
    public void toggleRecording() {
        if (!checkPreviewReady()) return;
        updateRecording(!getModel().isRecording());
    }

    @Override
    public void refreshRecords() {
        queryRecords(true);
    }

    @Override
    public void toggleListening() {
        if (!checkPreviewReady()) return;
        // Flips listening and remembers the choice, so onPlayComplete applies the same state
        // after the next start.
        listenEnabled = !getModel().isListening();
        setListening(listenEnabled);
    }

    @Override
    public void pausePlayback() {
        // Only the model is paused. The pause status that follows goes through the listener's
        // default branch, which calls setPlaybackActive(false).
        getModel().pause();
    }

    @Override
    public void setRecordFileType(int fileType, boolean force) {
        setRecordFileType(fileType, force, true);
    }

    @Override
    public void setPlaybackActive(boolean active) {
        // The reconnecting flag is cleared on any start request, even one filtered out below.
        if (active) reconnecting = false;
        // A seekTime below zero means no position is chosen yet. queryRecords with resetTime sets
        // -1 until a file is played.
        if (active && seekTime < 0) {
            Logger.info("filter 1");
            return;
        }
        // Requests that match the current playing state are ignored, so stop-then-start is how a
        // restart is forced.
        if (getModel().isPlaying() == active) {
            Logger.info("filter 2");
            return;
        }

        if (active) {
            if (!videoMode) {
                Logger.info("picture mode");
                return;
            }
            // Cleared so that the first playing callback after this start runs onPlayComplete
            // again.
            playCompleted = false;
            getView().setPlayState(3);
            getModel().startPlay(seekTime);
        } else {
            // Recording and listening are turned off before the player stops, so a later start begins
            // with both off.
            disposeSubscription();
            updateRecording(false);
            setListening(false);
            getModel().stopPlay();
            getView().setPlayState(2);
        }
    }

    private void updateRecording(boolean isOn) {
        // Skipped when the model is already in the requested state, so calling it on every stop is
        // cheap.
        if (getModel().isRecording() == isOn) return;
        getModel().setRecording(isOn, osdInfo);
        getView().setRecordingState(getModel().isRecording());
    }

    @Override
    public void setPlaying(boolean isOn) {
        setPlaybackActive(isOn);
        if (!isOn) {
            // Release happens only after setPlaybackActive has stopped the player.
            getModel().release();
        }
        // Lets the next status callback through even if it repeats the last one.
        lastPlayStatus = -1;
    }

    public void setListening(boolean on) {
        if (getModel().isListening() == on) {
            Logger.info("filter");
            return;
        }
        getModel().setListening(on);
        getView().setListeningState(getModel().isListening());
    }

    @Override
    public void seekToTime(long time) {
        if (!videoMode) {
            Logger.info("picture mode");
            return;
        }

        seekTime = time;
        Logger.info("seekTime: " + seekTime);
        // When already playing, this start is filtered and only the model seek below moves the
        // position. A negative time also fails the start filter, but the seek is still passed to
        // the model.
        setPlaybackActive(true);
        getModel().seekTime(seekTime);
    }

    private void loadFileList(boolean play) {
        // A detached view returns here without dismissing the progress dialog.
        if (!isViewAttached()) return;
        if (searchMedia == null) {
            showNoFile();
            getView().dismissProgress();
        } else {
            Observable
                    .create((ObservableOnSubscribe<List<QvMediaFile>>) emitter -> {
                        List<QvMediaFile> fileList;
                        switch (recordFilterType) {
                            case 1:
                                fileList = new ArrayList<>(searchMedia.getCount());
                                for (QvMediaFile file : searchMedia.getFileList()) {
                                    if (file.getRecordType() == 2) {
                                        fileList.add(file);
                                    }
                                }
                                break;
                            case 2:
                                fileList = new ArrayList<>(searchMedia.getCount());
                                for (QvMediaFile file : searchMedia.getFileList()) {
                                    if (file.getRecordType() != 2) {
                                        fileList.add(file);
                                    }
                                }
                                break;
                            default:
                                fileList = searchMedia.getFileList();
                                break;
                        }
                        Logger.info("file size = " + fileList.size());
                        emitter.onNext(fileList);
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<QvMediaFile>>() {
                        @Override
                        public void onNext(List<QvMediaFile> data) {
                            // Checked again because the result arrives later and the view may have
                            // detached in between.
                            if (!isViewAttached()) return;
                            getView().dismissProgress();
                            if (data.size() > 0) {
                                getView().setVideoMode(videoMode);
                                getView().showRecordFiles(data);
                                if (play) {
                                    QvMediaFile file = data.get(0);
                                    // Any running playback is stopped, with recording and listening off,
                                    // before the first file of the new list is loaded.
                                    if (getModel().isPlaying()) {
                                        updateRecording(false);
                                        setListening(false);
                                        getModel().stopPlay();
                                    }
                                    playFile(file);
                                    // seekByOffset(0) stops and restarts at the file's start,
                                    // which playFile has just copied into seekTime.
                                    seekByOffset(0);
                                    // In picture mode playFile and seekByOffset do not start
                                    // anything, so this only selects index 0.
                                    if (!videoMode) {
                                        playFileAt(0);
                                    }
                                } else {
                                    // Without autoplay the list keeps the previous seekTime and
                                    // the timeline scrolls to it.
                                    getView().setTimeStamp(seekTime);
                                }
                            } else {
                                showNoFile();
                            }
                        }
                    });
        }
    }

    @Override
    public void setDate(Date date) {
        // The search covers the whole chosen day, from its start to its end.
        searchParam.setStartTime(new QvDateTime(DateRangeUtil.getDayStart(date)));
        searchParam.setEndTime(new QvDateTime(DateRangeUtil.getDayEnd(date)));
        getView().showDate(DateRangeUtil.formatDate(date));
        // queryRecords(true) clears the seek position and autoplays the first file of the day.
        queryRecords(!needsRequery);
    }

    @Override
    public int getSelectedWindow() {
        return 0;
    }

    @Override
    public void suspendPlayback() {
        setPlaybackActive(false);
        // The next three status callbacks count this down, and the third restarts at seekTime. If
        // seekTime is -1 by then, that restart is refused.
        pendingResumes = 3;
    }

    private void playFile(QvMediaFile file) {
        currentFile = file;
        fileStartTime = file.getStartTime().parseTime();
        // The end is trimmed by 1000, matching locateFileAt. A file from 5000 to 65000 gets
        // fileEndTime 64000.
        fileEndTime = file.getEndTime().parseTime() - 1000;
        // Playing a file always restarts from its beginning.
        seekTime = fileStartTime;
        osdInfo = DeviceManager.parseOsdInfo(file.getDescribe());
        prepareDownloadPath();
    }

    /**
     * Start is inclusive and end exclusive. The last matching file wins. If nothing matches,
     * fileIndex and both file times stay unchanged.
     */
    private void locateFileAt(long time) {
        for (int i = 0; i < searchMedia.getFileList().size(); i++) {
            // Example: with files [5000, 65000) and [65000, 125000), time 65000 selects index 1
            // and gives fileEndTime 124000.
            if (searchMedia.getFileList().get(i).getStartTime().parseTime() <= time && searchMedia.getFileList().get(i).getEndTime().parseTime() > time) {
                fileIndex = i;
                fileStartTime = searchMedia.getFileList().get(i).getStartTime().parseTime();
                fileEndTime = searchMedia.getFileList().get(i).getEndTime().parseTime() - 1000;
            }
        }
    }

    public void setRecordFileType(int fileType, boolean force, boolean needsRefresh) {
        Logger.info("setRecordFileType: " + fileType);
        // With force set, choosing the current type again does nothing. Without force, the media
        // type is reapplied and, if asked, the records are queried again.
        if (recordFileType == fileType && force) {
            Logger.info("Filter");
            return;
        }
        recordFileType = fileType;
        // type 1 queries pictures, every other type queries videos
        if (recordFileType != 1) {
            videoMode = true;
            searchParam.setMediaType(1);
        } else {
            videoMode = false;
            searchParam.setMediaType(2);
        }
        // The view is told the new mode even when no refresh follows.
        getView().setVideoMode(videoMode);
        if (needsRefresh) {
            // Playback is stopped before the new query, and the query resets the position and
            // autoplays.
            setPlaybackActive(false);
            queryRecords(true);
        }
    }

    /**
     * resetTime also decides autoplay: loadFileList receives it as its play flag.
     */
    public void queryRecords(boolean resetTime) {
        // Needs an attached view, and the view's activity must be a BaseActivity for the bind call
        // below.
        getView().showProgressDialog();
        if (resetTime) {
            pictureFile = null;
            // With seekTime at -1, no start is possible until a file is chosen.
            seekTime = -1;
            getView().resetList();
            getModel().clearScreen();
        }

        // The record search runs only from the callback of promptAndBindDevice. Results are
        // dropped if the view has detached.
        DeviceManager.getInstance().promptAndBindDevice((BaseActivity) getView().getActivity(), device, () ->
                getModel().queryRecordList(searchParam, result ->  {
                    if (!isViewAttached()) return;
                    // A code of 0 means success. Any other code dismisses progress and shows the
                    // query failure.
                    if (result.getCode() == 0) {
                        setSearchMedia(result.getResult());
                        // The model receives the whole result, while the view receives the
                        // filtered list from loadFileList.
                        getModel().setPlaybackList(searchMedia);
                        loadFileList(resetTime);

                    } else {
                        getView().dismissProgress();
                        getView().showToast(context.getString(R.string.key_playback_query_video_fail));
                        getView().showQueryFail(context.getString(R.string.key_playback_query_video_fail));
                    }
                }));
    }

    private void setPlayMode(int mode) {
        playMode = mode;
        getModel().selectWindow(mode);
        getView().setPlayMode(playMode);
    }

    @Override
    public void bindDevice(Device device, MyGLSurfaceView glSurfaceView) {
        this.device = device;
        setPlayMode(0);
        // Status, device-info and hang-up callbacks can arrive once this call has registered them.
        getModel().startPreview(device, glSurfaceView, playStatusListener, deviceInfoListener, deviceCallback);
        Date date = new Date();
        getView().showDate(DateRangeUtil.formatDate(new Date()));
        // The search covers today from day start to day end. setDate later replaces these times
        // and setRecordFileType the media type on this same object.
        searchParam = new QvSearchParam(1, 255,
                1, device.getChannelNum(),
                new QvDateTime(DateRangeUtil.getDayStart(date)), new QvDateTime(DateRangeUtil.getDayEnd(date)));
    }

    @Override
    public boolean isPlaying() {
        return getModel().isPlaying();
    }

    private void setSearchMedia(QvSearchMedia queryRet) {
        this.searchMedia = queryRet;
        // The first file's start and the last file's end are taken as the day's bounds. An empty
        // result keeps the previous bounds.
        if (queryRet.getFileList().size() > 0) {
            firstFileStartTime = queryRet.getFileList().get(0).getStartTime().parseTime();
            lastFileEndTime = queryRet.getFileList().get(queryRet.getFileList().size() - 1).getEndTime().parseTime();
        }
    }

    /**
     * Throws if index is outside the current search list. In picture mode only fileIndex changes.
     */
    public void playFileAt(int index) {
        // fileIndex is assigned before the lookup, so an out-of-range index is kept even though
        // get then throws.
        fileIndex = index;
        QvMediaFile file = searchMedia.getFileList().get(index);
        if (videoMode) {
            playFile(file);
            seekByOffset(0);
        }
    }

    public void seekByOffset(int offset) {
        if (!videoMode) {
            Logger.info("picture mode");
            return;
        }
        // Offsets count from the current file's start. With fileStartTime 5000, an offset of 2000
        // seeks to 7000.
        seekTime = fileStartTime + offset;
        Logger.info("seekTime: " + seekTime);
        // Stop then start forces a new start, because setPlaybackActive ignores a request that matches
        // the current state.
        setPlaybackActive(false);
        setPlaybackActive(true);
        // Pre-setting the status means a following status-3 callback is treated as unchanged and
        // skipped, while any other status, including 4, is handled.
        lastPlayStatus = QvPlayerCore.STATE_CONNECT_FAIL;
        // The model seek follows the restart, so the player moves to seekTime even if the start
        // was filtered.
        getModel().seekTime(seekTime);
    }

    @Override
    public void onPlayFinished() {
        // do nothing
    }

}
