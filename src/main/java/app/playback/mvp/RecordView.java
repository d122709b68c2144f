package app.playback.mvp;

import lib.mvp.base.contract.IView;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.Calendar;
import java.util.List;

/**
 * View contract for record playback: play, listening and recording state, the record list, the
 * selected file and the search date.
 */
public interface RecordView extends IView {
    void showStatus(int status);

    void setVideoMode(boolean videoMode);

    void showDate(String date);

    void setListeningState(boolean listening);

    void setPlayMode(int mode);

    void setPlayState(int state);

    void setRecordingState(boolean recording);

    void setSearchDate(Calendar calendar);

    void setSelectedIndex(int index);

    void setTimeStamp(long timestamp);

    void showQueryFail(String message);

    void showSaveResult(int result);

    void showRecordFiles(List<QvMediaFile> files);

    void resetList();
}
