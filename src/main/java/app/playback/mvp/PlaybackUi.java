/*
 * View callbacks for a playback screen: listening state, selected file, progress and time range,
 * video mode, play mode, status and play state.
 */
package app.playback.mvp;

import lib.mvp.base.contract.IView;

public interface PlaybackUi extends IView {
    void setListeningState(boolean listening);
    void setFileIndex(int index);
    void setProgress(long current, int progress);
    void setRange(long start, long end, long current);
    void setVideoMode(boolean videoMode);
    void setPlayMode(int mode);
    void showStatus(int status);
    void setPlayState(int state);
}
