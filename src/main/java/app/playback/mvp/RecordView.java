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
    void setCount(int i);

    void setEmptyState(boolean z);

    void setErrorMessage(String str);

    void setAudioEnabled(boolean z);

    void setPageIndex(int i);

    void setPlayState(int i);

    void setRefreshing(boolean z);

    void setSearchDate(Calendar calendar);

    void setSelectedIndex(int i);

    void setTimeStamp(long j);

    void setTitle(String str);

    void setTotalPages(int i);

    void showRecordFiles(List<QvMediaFile> list);

    void resetList();
}
