/*
 * Declares the callbacks a local-recording playback screen receives: play, pause and stop state,
 * an int progress, start and end time text, and the sound icon state.
 */
package app.main.ui.media.contract;

import lib.mvp.base.contract.IView;

/**
 * 本地录像播放的View：播放状态、进度、时间和声音开关。
 */
public interface PlaybackView extends IView {
    void showPlaying();

    void showPaused();

    /**
     * 播放到了文件末尾。
     */
    void showSoundEnabled();

    void showStopped();

    /**
     * The progress range and unit are not fixed by this interface.
     */
    void setPlayProgress(int progress);

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    /**
     * The single boolean selects which of the two sound icon states to show.
     */
    void updateSoundIcon(boolean enable);

    /**
     * 播放器正在打开或缓冲。
     */
    void onPlayerReset();
}
