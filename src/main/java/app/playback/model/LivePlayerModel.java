/*
 * Plays one device through a single player core. startPreview creates the core through
 * DeviceManager, sets it up, binds it to the surface and the caller's listeners, and selectWindow
 * then makes it the active core. Playback, query, listen and record calls all go to activeCore, so
 * startPreview has to run before any of them. The volatile playing flag records that this model
 * started playback. onDestroy stops playback, then releases and destroys the core before the base
 * teardown.
 */
package app.playback.model;

import base.mvp.BaseModel;
import app.device.DeviceManager;
import app.playback.mvp.PlayerModel;
import app.util.Logger;

import com.taltalia.core.QvBasePlayCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class LivePlayerModel extends BaseModel implements PlayerModel {
    private Device device;
    /**
     * When this field is non-null, setRecording uses it in place of the osdInfo argument.
     */
    QvDeviceOsdInfo osdInfo = null;
    private QvPlayerCore previewCore;
    private int windowIndex;
    /**
     * Set by startPlay and cleared by stopPlay; stopPlay skips core.stop while it is false.
     */
    private volatile boolean playing = false;
    private QvBasePlayCore activeCore;

    @Override
    public void startPreview(Device device, MyGLSurfaceView surfaceView,
                             QvPlayerCore.PlayStatusListener playStatusListener,
                             QvPlayerCore.DeviceInfoChangeListener listener, QvPlayerCore.DeviceCallBackImp deviceCallBack) {
        this.device = device;
        String cid =device.getCid();

        previewCore = DeviceManager.getInstance().createPlayer(cid);
        previewCore.setPlayMode(1);
        previewCore.setPlayStatusListener(playStatusListener, false);
        previewCore.setDeviceInfoChangeListener(listener);
        previewCore.setDeviceCallBack(deviceCallBack);
        previewCore.setPlayView(surfaceView, 0);
        previewCore.setWindowShownMode(0);
        previewCore.setPtzProtocol(1);

        // windowIndex starts at 0 and activeCore is null on the first call, so this only makes the
        // new core active.
        selectWindow(0);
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
        // The core can stop by itself while the flag stays true, and then this reports false.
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
        // Skips core.stop when this model never started playback or already stopped it.
        if (!playing) {
            return;
        }

        playing = false;
        activeCore.stop();
    }

    @Override
    public void onDestroy() {
        stopPlay();

        // Lets onDestroy run when startPreview never created a core.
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
        activeCore.release();
    }

    @Override
    public int getPlayerState() {
        return activeCore.getPlayerState();
    }

    public void selectWindow(int index) {
        // Switching to a different index stops and releases the current core first; the same index
        // leaves it running. Both paths end with previewCore active.
        if (windowIndex != index && activeCore != null) {
            stopPlay();
            release();
        }

        windowIndex = index;
        activeCore = previewCore;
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
        // A stored osdInfo takes precedence over the one passed in.
        if (this.osdInfo != null) {
            osdInfo = this.osdInfo;
        }

        if (intercept) {
            // The file name comes from the core's current play position, the OSD info and the
            // device from startPreview.
            String name = app.device.add.impl.DeviceManager.buildVideoFileName(getPlayTime().parseTime(), osdInfo, device);
            activeCore.startRecordVideo(name);
        } else {
            activeCore.stopRecordVideo();
        }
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
}
