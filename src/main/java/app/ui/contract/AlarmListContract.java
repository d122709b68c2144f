/*
 * Actions the alarm list presenter offers its screen. The delete, remove and load actions match
 * AlarmListModel methods of the same name, which also take a callback or listener for the result.
 */
package app.ui.contract;

import app.base.mvp.BasePresenter;

import com.taltalia.publico.entity.QvAlarmMsgItem;

import java.util.List;

/**
 * Presenter contract for the alarm list screen: loading, deleting and removing messages, edit
 * mode, the alarm video and binding.
 */
public interface AlarmListContract extends BasePresenter {
    void deleteAlarmMsgs(List<QvAlarmMsgItem> messageList);

    /**
     * The only input is the refresh flag; any key or date the model's load needs has to be
     * supplied by the implementation.
     */
    void loadAlarmMsgs(boolean refresh);

    void bindDevice(String devId, String authCode);

    void openAlarmVideo(int position);

    void toggleEditMode();

    void removeAlarmMsg(String alarmId);
}
