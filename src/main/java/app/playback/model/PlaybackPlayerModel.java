/*
 * Plays recorded media from one device through a single player core. startPreview stores the
 * device and its cid, creates and sets up the core, and makes it the active core, and the
 * playback, seek, listen, record and snapshot calls then use that core. queryRecordList goes
 * around the core and passes the stored cid to DeviceNetworkClient, so the record list reaches the
 * caller's listener. Recording and snapshot names are built from the current play time, the OSD
 * info and the device. exportToAlbum copies a local file into the SDK album directory.
 */
package app.playback.model;

import base.mvp.BaseModel;
import app.device.DeviceManager;
import app.device.DeviceNetworkClient;
import app.playback.mvp.PlaybackModel;
import lib.core.common.util.FileCopier;
import app.util.Logger;

import com.taltalia.core.QvBasePlayCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;

public class PlaybackPlayerModel extends BaseModel implements PlaybackModel {
    /**
     * When non-null, this replaces the osdInfo argument of setRecording and takeSnapshot.
     */
    QvDeviceOsdInfo osdInfo = null;
    /**
     * Saved by startPreview for queryRecordList, so a record query needs startPreview first.
     */
    private String deviceCid;
    private QvPlayerCore previewCore;
    private int windowIndex;
    /**
     * Set by startPlay and cleared by stopPlay; stopPlay does nothing while it is false.
     */
    private volatile boolean playing = false;
    private QvBasePlayCore activeCore;
    private Device device;

    @Override
    public void startPreview(Device device, MyGLSurfaceView surfaceView,
                             QvPlayerCore.PlayStatusListener playStatusListener,
                             QvPlayerCore.DeviceInfoChangeListener listener, QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        this.device = device;
        deviceCid = device.getCid();

        QvPlayerCore playerCore = DeviceManager.getInstance().createPlayer(device.getCid());
        previewCore = playerCore;

        previewCore.setPlayMode(1);
        previewCore.setPlayStatusListener(playStatusListener, false);
        previewCore.setDeviceInfoChangeListener(listener);
        previewCore.setDeviceCallBack(deviceCallBack);
        previewCore.setPlayView(surfaceView, 0);
        previewCore.setWindowShownMode(0);
        previewCore.setPtzProtocol(1);

        // windowIndex is compared with itself here, so nothing is stopped or released; the call
        // only makes the new core active.
        selectWindow(windowIndex);
    }

    @Override
    public int startPlay(long time) {
        // A duplicate start is ignored and still reports 0; a core that stopped on its own starts again.
        if (isPlaying()) {
            return 0;
        }

        playing = true;
        activeCore.startPlay(new QvDateTime(time));
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Turns false once the core stops on its own, even though the flag is still set.
        return playing && !activeCore.isStop();
    }

    @Override
    public boolean isRecording() {
        return activeCore.isRecording();
    }

    @Override
    public boolean isListening() {
        return activeCore.isListening();
    }

    @Override
    public void stopPlay() {
        if (!playing) {
            return;
        }

        playing = false;
        activeCore.stop();
    }

    @Override
    public void clearScreen() {
        activeCore.clearScreen();
    }

    @Override
    public void onDestroy() {
        stopPlay();

        // A core exists only after startPreview, so this check lets onDestroy run before it.
        if (previewCore != null) {
            previewCore.release();
            previewCore.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void pause() {
        activeCore.pausePlaybackVideo();
    }

    @Override
    public void release() {
        // Lets release run before startPreview has made any core active.
        if (activeCore != null) {
            activeCore.release();
        }
    }

    @Override
    public int getPlayerState() {
        return activeCore.getPlayerState();
    }

    @Override
    public void selectWindow(int index) {
        // Only a change of index stops and releases the current core; with a single core,
        // previewCore is active afterwards in every case.
        if (windowIndex != index && activeCore != null) {
            stopPlay();
            release();
        }

        windowIndex = index;
        activeCore = previewCore;
    }

    @Override
    public void queryRecordList(QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> callback) {
        Logger.info("getRecordList: " + qvSearchParam.toString());

        // The device is addressed by the cid stored in startPreview, and the result goes to
        // callback.
        DeviceNetworkClient.getInstance().getRecordList(deviceCid, qvSearchParam, callback);
    }

    @Override
    public void setPlaybackList(QvSearchMedia qvSearchMedia) {
        activeCore.setPlaybackList(qvSearchMedia);
    }

    @Override
    public void setListening(boolean open) {
        if (open) {
            activeCore.startListen();
        } else {
            activeCore.stopListen();
        }
    }

    @Override
    public void setRecording(boolean intercept, QvDeviceOsdInfo osdInfo) {
        // A stored osdInfo overrides the one passed in.
        if (this.osdInfo != null) {
            osdInfo = this.osdInfo;
        }

        if (intercept) {
            // The recording is named from the core's current play position, the OSD info and the
            // device.
            String name = app.device.add.impl.DeviceManager.buildVideoFileName(getPlayTime().parseTime(), osdInfo, device);
            activeCore.startRecordVideo(name);
        } else {
            activeCore.stopRecordVideo();
        }
    }

    @Override
    public void takeSnapshot(QvDeviceOsdInfo osdInfo) {
        // As in setRecording, a stored osdInfo overrides the argument.
        if (this.osdInfo != null) {
            osdInfo = this.osdInfo;
        }

        String name = app.device.add.impl.DeviceManager.buildSnapshotName(getPlayTime().parseTime(), osdInfo, device);
        activeCore.snapShot(name);
    }

    @Override
    public void seekTime(long time) {
        Logger.info("seekTime: " + time);

        activeCore.seekPlayTime(new QvDateTime(time));
    }

    @Override
    public QvDateTime getPlayTime() {
        return activeCore.getCurrentPlayTime();
    }

    @Override
    public int exportToAlbum(File sourceFile) {
        // The target keeps the source's file name under ALBUM_PATH; for example, a source named
        // clip.mp4 becomes ALBUM_PATH + "clip.mp4".
        File targetFile = new File(SDKVariates.ALBUM_PATH + sourceFile.getName());
        // An existing target returns 1 without copying, so album files are never overwritten.
        if (targetFile.exists()) {
            return 1;
        }

        // Returns 0 when the copy succeeds and -1 when it fails.
        return FileCopier.copyFile(sourceFile.getAbsolutePath(), SDKVariates.ALBUM_PATH + sourceFile.getName()) ? 0 : -1;
    }
}
