/*
 * Presenter contract for the record playback screen, implemented in this document by
 * RecordPlaybackPresenter.
 */
package app.playback.mvp;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.util.Date;

/**
 * Presenter contract for the record playback screen: play, seek, listening, recording, snapshot,
 * record file type, date and play time.
 */
public interface RecordPlaybackContract extends IPresenter {
    void suspendPlayback();
    boolean isPlaying();
    /**
     * RecordPlaybackPresenter always returns 0.
     */
    int getSelectedWindow();
    void refreshRecords();
    void toggleListening();
    void pausePlayback();
    /**
     * In RecordPlaybackPresenter, force true makes choosing the current type again do nothing.
     */
    void setRecordFileType(int fileType, boolean force);
    void togglePlayback();
    void setPlaybackActive(boolean active);
    void takeSnapshot();
    void seekToTime(long time);
    /**
     * In RecordPlaybackPresenter this must run before setDate, refreshRecords or
     * setRecordFileType, since those write to the search parameters it creates.
     */
    void bindDevice(Device device, MyGLSurfaceView myGLSurfaceView);
    void setDate(Date date);
    void setPlaying(boolean playing);
    void toggleRecording();
    /**
     * RecordPlaybackPresenter leaves this empty.
     */
    void onPlayFinished();
}
