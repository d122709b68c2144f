/*
 * Runs playback of a searched record list. startPlayback connects the model's core to this
 * presenter's three callbacks and selects the first file, and from then on the play status
 * listener drives the view. The whole list spans mediaStartTime to mediaEndTime, and the current
 * file spans fileStartTime to fileEndTime, which is the file's end minus 1000. currentTime is the
 * position that playback starts or seeks from. Starts and stops go through setPlaybackActive,
 * which drops repeated requests and turns recording and listening off before stopping. Progress is
 * updated on every status callback while playing, but state changes reach the view only once each.
 */
package app.playback.presenter;

import app.framework.mvp.base.BasePresenter;
import app.device.add.impl.DeviceManager;
import app.playback.mvp.PlaybackUi;
import app.playback.mvp.PlaybackContract;
import app.playback.mvp.PlayerModel;
import app.util.Logger;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlaybackPresenter extends BasePresenter<PlayerModel, PlaybackUi> implements PlaybackContract {
    private QvSearchMedia mediaList;
    private int fileIndex;
    private Device device;
    /**
     * -1 matches no player state, so the first callback always counts as a change; setPlaying
     * resets it.
     */
    private int lastState = -1;
    /**
     * Countdown of status callbacks before playback resumes, set by suspendPlayback.
     */
    private int resumeCount = 0;
    /**
     * Makes onPlayComplete run once per start; setPlaybackActive(true) clears it.
     */
    private boolean completeNotified = false;
    private long mediaStartTime = 0;
    private long mediaEndTime = 0;
    private long fileStartTime = 0;
    private long fileEndTime = 0;
    /**
     * -1 means no position has been chosen yet, and setPlaybackActive refuses to start until
     * applyFileRange sets one.
     */
    private long currentTime = -1;
    private boolean isVideo = true;
    /**
     * Listening preference set by toggleListening; onPlayComplete reopens listening while it is
     * true.
     */
    private boolean listenEnabled = true;
    private QvDeviceOsdInfo osdInfo = null;
    /**
     * Set on a connection failure and cleared by any start request, so deviceChangeListener
     * retries only after a failure or while playing.
     */
    private boolean retryPending = false;

    private QvPlayerCore.PlayStatusListener playStatusListener = status -> {
        if (getModel() == null) {
            Logger.error("model is null!");
            return;
        }

        int playerState = getModel().getPlayerState();

        // Each callback lowers the count and playback restarts when it reaches 0; after
        // suspendPlayback sets 3, the third callback restarts it.
        if (resumeCount > 0) {
            Logger.info("resume num = " + resumeCount);
            getView().setPlayState(3);
            resumeCount--;
            if (resumeCount == 0) {
                setPlaybackActive(true);
            }
        }

        QvDateTime playTime = getModel().getPlayTime();
        // Position and progress are tracked only while the core reports playing and gives a time.
        if (playTime != null && getModel().getPlayerState() == QvPlayerCore.STATE_PLAYING) {
            currentTime = playTime.parseTime();

            if (isViewAttached()) {

                // Once the position passes the current file's end, the file containing it is
                // located and its range is sent with a current value of 0.
                if (currentTime > fileEndTime) {
                    Logger.info("switch file");
                    locateFileByTime(currentTime);
                    getView().setFileIndex(fileIndex);
                    getView().setRange(fileStartTime, fileEndTime, 0);
                }

                // Snaps to the file end when within 1000 of it; with fileEndTime 69000, a
                // currentTime of 68500 becomes 69000.
                if (fileEndTime - currentTime <= 1000) {
                    currentTime = fileEndTime;
                }

                // Progress is the offset into the file; with fileStartTime 10000 and currentTime
                // 69000 it is 59000.
                int playCur = (int) (currentTime - fileStartTime);
                getView().setProgress(currentTime, playCur);

                // Near the last file's end, playback stops and the position and file rewind to
                // the first file's start.
                if (currentTime >= mediaEndTime - 1000) {
                    currentTime = mediaStartTime;
                    locateFileByTime(currentTime);
                    getView().setFileIndex(fileIndex);
                    setPlaybackActive(false);
                }
            }
        }

        // Everything below runs only when the player state differs from the last one seen.
        if (lastState == playerState) {
            return;
        }

        String statusStr = "";
        switch (playerState) {
            case QvPlayerCore.STATE_INIT:
                statusStr = "init";
                break;
            case QvPlayerCore.STATE_BUFFERING:
                statusStr = "buffer...";
                break;
            case QvPlayerCore.STATE_CONNECTING:
                statusStr = "connecting...";
                break;
            case QvPlayerCore.STATE_CONNECT_FAIL:
                statusStr = "connect fail";
                break;
            case QvPlayerCore.STATE_PLAYING:
                statusStr = "playing...";
                break;
            case QvPlayerCore.STATE_STOP:
                statusStr = "stop";
                break;
            case QvPlayerCore.STATE_PAUSE:
                statusStr = "pause";
                break;
            default:
                statusStr = String.valueOf(playerState);
                break;
        }
        Logger.info(" status: " + statusStr);

        lastState = playerState;

        if (getView() == null) {
            return;
        }

        // INIT is not shown as a status, but it still sets the play state below.
        if (playerState != QvPlayerCore.STATE_INIT) {
            getView().showStatus(playerState);
        }

        switch (playerState) {
            case QvPlayerCore.STATE_INIT:
                getView().setPlayState(getModel().isPlaying() ? 3 : 2);
                break;

            case QvPlayerCore.STATE_BUFFERING:
            case QvPlayerCore.STATE_CONNECTING:
                getView().setPlayState(3);
                break;

            case QvPlayerCore.STATE_PLAYING:
                getView().setPlayState(0);
                // For a device that is not bound, playback is stopped as soon as it reaches
                // playing.
                if (!device.isBindDevice()) {
                    setPlaybackActive(false);
                }
                if (!completeNotified) {
                    completeNotified = true;
                    onPlayComplete();
                }
                break;

            case QvPlayerCore.STATE_CONNECT_FAIL:
                setPlaybackActive(false);
                getView().setPlayState(2);
                // A later device change restarts playback through deviceChangeListener.
                retryPending = true;
                break;

            default:
                // Stop, pause and any unlisted state all stop playback on this side too.
                getView().setPlayState(2);
                setPlaybackActive(false);
                break;
        }
    };

    private QvPlayerCore.DeviceInfoChangeListener deviceChangeListener = () -> {
        Logger.info("on change");
        // Restarts by stopping and then starting; when nothing is playing, the stop request is
        // filtered and only the start runs.
        if (retryPending || getModel().isPlaying()) {
            Logger.info("retry");
            setPlaybackActive(false);
            setPlaybackActive(true);
        }
    };

    private QvPlayerCore.DeviceCallBackImp deviceCallBack = new QvPlayerCore.DeviceCallBackImp(){
        @Override
        public void onDeviceHangUp(int state) {
            super.onDeviceHangUp(state);

            // Playback stops even without an attached view; the view only receives a status for
            // hang-up states 0 and 1.
            setPlaybackActive(false);
            if (!isViewAttached()) {
                return;
            }
            switch (state) {
                case 0:
                    getView().showStatus(100);
                    break;

                case 1:
                    getView().showStatus(103);
                    break;
                default:
                    break;
            }
        }
    };

    public PlaybackPresenter(PlayerModel model, PlaybackUi ui) {
        super(model, ui);
    }

    @Override
    public void onDetached() {
    }

    private boolean isPreviewReady() {
        // The preview counts as ready only while the core reports STATE_PLAYING.
        boolean playing = getModel().getPlayerState() == QvPlayerCore.STATE_PLAYING;
        if (!playing) {
            Logger.error("checkDevicePreview fail!");
        }

        return playing;
    }

    private void onPlayComplete() {
        Logger.info("onPlayComplete");

        if (listenEnabled) {
            setListening(true);
        }
    }

    private void locateFileByTime(long time) {
        // Picks the file whose start is at most time and whose end is greater than time. With
        // files 0–60000 and 60000–120000, a time of 75000 gives index 1, fileStartTime 60000 and
        // fileEndTime 119000. The loop does not break, so the last match wins, and no match leaves
        // the fields unchanged.
        for(int i = 0; i < mediaList.getFileList().size(); i++) {
            if (mediaList.getFileList().get(i).getStartTime().parseTime() <= time
                    && mediaList.getFileList().get(i).getEndTime().parseTime() > time) {

                fileIndex = i;

                fileStartTime = mediaList.getFileList().get(i).getStartTime().parseTime();
                fileEndTime = mediaList.getFileList().get(i).getEndTime().parseTime() - 1000;
            }
        }
    }


    @Override
    public int getWindowMode() {
        return 0;
    }

    private void updateRecording(boolean intercept) {
        // Nothing is sent when recording is already in the requested state.
        if (getModel().isRecording() == intercept) {
            return;
        }

        getModel().setRecording(intercept, osdInfo);
    }

    @Override
    public void setPlaying(boolean enable) {
        setPlaybackActive(enable);

        // Turning playback off also releases the core, and resetting lastState makes the next
        // callback count as a change.
        if (!enable) {
            getModel().release();
        }

        lastState = -1;
    }

    @Override
    public void pausePlayback() {
        getModel().pause();
    }

    public void selectFile(int index) {
        fileIndex = index;
        QvMediaFile qvMediaFile = mediaList.getFileList().get(index);

        // For a picture list only the index changes; a video file sets its range and restarts from
        // its start.
        if (isVideo) {
            applyFileRange(qvMediaFile);
            seekToOffset(0);
        }
    }

    @Override
    public void togglePlayback() {
        setPlaybackActive(!getModel().isPlaying());
    }

    public void setListening(boolean open) {
        // Skips the model when listening is already in the requested state.
        if (getModel().isListening() == open) {
            Logger.info("filter");
            return;
        }

        getModel().setListening(open);
        // The view receives the state the model reports after the call, not the requested one.
        getView().setListeningState(getModel().isListening());
    }


    @Override
    public void suspendPlayback() {
        setPlaybackActive(false);
        // Set after the stop, so the next three status callbacks restart playback.
        resumeCount = 3;
    }

    @Override
    public void seekToOffset(int offset) {
        if (!isVideo) {
            Logger.info("picture mode");
            return;
        }

        // The offset is relative to the current file; with fileStartTime 60000 and offset 15000,
        // playback goes to 75000.
        currentTime = fileStartTime + offset;
        Logger.info("seekTime: " + currentTime);

        // Stopping first makes the start go through even when already playing, because a start
        // alone would be filtered.
        setPlaybackActive(false);
        setPlaybackActive(true);

        // With lastState set to STATE_CONNECT_FAIL, the next callback in any other state counts as
        // a change.
        lastState = QvPlayerCore.STATE_CONNECT_FAIL;
        getView().setRange(fileStartTime, fileEndTime, currentTime);
        getModel().seekTime(currentTime);
    }

    public void setPlaybackActive(boolean active) {
        if (active) {
            retryPending = false;
        }
        // Start requests still clear retryPending even when they are rejected here.
        if (active && currentTime < 0) {
            Logger.info("filter 1");
            return;
        }

        // Drops a request that matches the model's current playing state.
        if (getModel().isPlaying() == active) {
            Logger.info("filter 2");
            return;
        }

        if (active) {
            if (!isVideo) {
                Logger.info("picture mode");
                return;
            }

            completeNotified = false;
            getView().setPlayState(3);
            getView().setRange(fileStartTime, fileEndTime, currentTime);
            getModel().startPlay(currentTime);
        } else {
            // Recording and listening are switched off before the core is told to stop.
            updateRecording(false);
            setListening(false);
            getModel().stopPlay();
            getView().setPlayState(2);
        }
    }


    @Override
    public void startPlayback(Device device, MyGLSurfaceView surfaceView, QvSearchMedia qvSearchMedia) {
        this.device = device;

        // The first file's media type decides the mode for the whole list.
        QvMediaFile qvMediaFile = qvSearchMedia.getFileList().get(0);

        getView().setPlayMode(0);
        getModel().startPreview(device, surfaceView, playStatusListener, deviceChangeListener, deviceCallBack);
        loadMediaList(qvSearchMedia);
        // media type 2 is a picture, not a video
        isVideo = qvMediaFile.getMediaType() != 2;
        getView().setVideoMode(isVideo);
        getModel().setPlaybackList(qvSearchMedia);

        if (qvSearchMedia.getFileList().size() > 0) {
            loadMediaList(qvSearchMedia);
            selectFile(0);
        }
    }

    @Override
    public void toggleListening() {
        // Listening can be toggled only while the preview is playing.
        if (!isPreviewReady()) {
            return;
        }

        boolean open = !getModel().isListening();
        // Stores the user's choice so that onPlayComplete applies it again on the next start.
        listenEnabled = open;
        setListening(open);
    }

    @Override
    public boolean isPlaying() {
        return getModel().isPlaying();
    }

    private void applyFileRange(QvMediaFile qvMediaFile) {
        // Sets both the start position and the file start; the OSD info parsed from the file
        // description is later used for recording names.
        currentTime = fileStartTime = qvMediaFile.getStartTime().parseTime();
        fileEndTime = qvMediaFile.getEndTime().parseTime() - 1000;
        osdInfo = DeviceManager.parseOsdInfo(qvMediaFile.getDescribe());
    }

    private void loadMediaList(QvSearchMedia qvSearchMedia) {
        mediaList = qvSearchMedia;

        if (qvSearchMedia.getFileList().size() > 0) {
            // The list span comes from the first and last entries, so it relies on the files being
            // in time order; unlike the file end, mediaEndTime is not reduced by 1000.
            mediaStartTime = qvSearchMedia.getFileList().get(0).getStartTime().parseTime();
            mediaEndTime = qvSearchMedia.getFileList().get(qvSearchMedia.getFileList().size() - 1).getEndTime().parseTime();
        }
    }
}
