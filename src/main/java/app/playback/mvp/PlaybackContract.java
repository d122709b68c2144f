/*
 * Presenter contract for playback of one device's search result. startPlayback receives the
 * device, the GL surface and the media found. The toggle, pause, suspend and seek calls then act
 * on that session, and onDetached is for when the view goes away.
 */
package app.playback.mvp;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Playback operations that PlaybackPresenter exposes to the screen.
 */
public interface PlaybackContract extends IPresenter {
    boolean isPlaying();
    void pausePlayback();
    void startPlayback(Device device, MyGLSurfaceView myGLSurfaceView, QvSearchMedia qvSearchMedia);
    void setPlaying(boolean playing);
    void toggleListening();

    /**
     * The offset is added to the current file's start time, so 0 means the file's beginning.
     */
    void seekToOffset(int offset);

    void onDetached();

    int getWindowMode();

    void togglePlayback();

    void suspendPlayback();
}
