package app.playback.mvp;

import lib.mvp.base.contract.IView;

public interface PlaybackUi extends IView {
    void setListeningState(boolean z);
    void setFileIndex(int i);
    /**
     * Receives the current play time and the offset within the file.
     */
    void setProgress(long j, int i);
    /**
     * Arguments are file start, file end and current time.
     */
    void setRange(long j, long j2, long j3);
    void setVideoMode(boolean z);
    void setPlayMode(int i);
    void showStatus(int i);
    void setPlayState(int i);
}
