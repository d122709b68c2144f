/*
 * Declares the model operations for recorded playback. It has the same player calls as
 * PlayerModel, declared here again rather than inherited, plus window selection, record list
 * queries, screen clearing, snapshots and export to the album. PlaybackPlayerModel implements it,
 * and there the calls that touch the player core need startPreview first. In that implementation,
 * exportToAlbum returns 1 when the target already exists, 0 after a copy and -1 when the copy
 * fails.
 */
package app.playback.mvp;

import base.mvp.IModel;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;

public interface PlaybackModel extends IModel {
    int exportToAlbum(File file);
    void selectWindow(int index);
    void queryRecordList(QvSearchParam qvSearchParam, LoadListener<QvSearchMedia> loadListener);
    void clearScreen();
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
    void takeSnapshot(QvDeviceOsdInfo qvDeviceOsdInfo);
}
