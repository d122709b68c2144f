package app.playback.mvp;

import lib.mvp.base.contract.IView;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.util.Calendar;
import java.util.List;

/**
 * View contract for record search: paging, loading and refresh state, the result list and the
 * search date.
 */
public interface RecordView extends IView {
    void showStatus(int i);

    void setVideoMode(boolean z);

    void showDate(String str);

    void setListeningState(boolean z);

    void setPlayMode(int i);

    void setPlayState(int i);

    void setRecordingState(boolean z);

    void setSearchDate(Calendar calendar);

    void setSelectedIndex(int i);

    void setTimeStamp(long j);

    void showQueryFail(String str);

    void showSaveResult(int i);

    void showRecordFiles(List<QvMediaFile> list);

    void resetList();
}
