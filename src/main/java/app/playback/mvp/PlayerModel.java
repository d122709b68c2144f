/*
 * Declares the player operations a presenter calls. A core is prepared for a device and surface
 * with status, device-change and device callbacks; playback can then start at a time, stop, pause
 * and seek; listening and recording can be switched; and play time and state can be read.
 * LivePlayerModel implements it, and PlaybackPresenter is typed against it.
 */
package app.playback.mvp;

import base.mvp.IModel;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public interface PlayerModel extends IModel {
    int getPlayerState();
    void startPreview(Device device, MyGLSurfaceView myGLSurfaceView, QvPlayerCore.PlayStatusListener playStatusListener, QvPlayerCore.DeviceInfoChangeListener deviceInfoChangeListener, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);
    int startPlay(long time);
    boolean isPlaying();
    boolean isRecording();
    boolean isListening();
    void stopPlay();
    void pause();
    void release();
    void setPlaybackList(QvSearchMedia qvSearchMedia);
    void setListening(boolean listening);
    void setRecording(boolean recording, QvDeviceOsdInfo qvDeviceOsdInfo);
    void seekTime(long time);
    QvDateTime getPlayTime();
}
