/*
 * Presenter contract for local file playback: play ties a file path to a GL surface view, and the
 * toggle, pause, stop and seek calls then control that playback.
 */
package app.main.ui.media.contract;

import com.taltalia.qvplayer.view.MyGLSurfaceView;

import lib.mvp.base.contract.IPresenter;

/**
 * 本地录像播放的Presenter契约。
 */
public interface PlaybackContract extends IPresenter {
    void play(String filePath, MyGLSurfaceView surfaceView);

    void togglePlayback();

    void toggleSound();

    void pausePlayback();

    void stopPlayback();

    void seekTo(int seekValue);
}
