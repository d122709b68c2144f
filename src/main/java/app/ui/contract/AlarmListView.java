package app.ui.contract;

import app.base.mvp.BasePresenter;

import com.taltalia.publico.entity.QvAlarmMsgItem;

import java.util.List;

/**
 * Presenter contract for the alarm list screen, including edit mode and hiding the empty view.
 */
public interface AlarmListView extends BasePresenter {
    void showAlarmList(List<QvAlarmMsgItem> messageList);

    void setEditMode(boolean editMode);

    void showDeviceInfo(String displayName, String cid);

    void showStatusCode(int statusCode);

    void hideEmptyView();

    void showToast(String tip);
}
