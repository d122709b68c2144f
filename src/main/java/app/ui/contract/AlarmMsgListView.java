/*
 * Calls the alarm list presenter makes on its screen: show one message or the device name, show
 * the empty state, refresh, switch DisplayMode, or start a detail screen from an Intent the caller
 * builds.
 */
package app.ui.contract;

import android.content.Intent;

import lib.mvp.core.contract.BaseView;
import app.view.mode.DisplayMode;

import com.taltalia.publico.entity.QvAlarmMsg;

/**
 * Alarm message list view. setDisplayMode switches between normal rows and selection rows.
 */
public interface AlarmMsgListView extends BaseView {

    void showAlarmMsg(QvAlarmMsg alarmMsg);

    void refreshAlarms();

    void startDetailActivity(Intent intent);

    void showEmptyState();

    void showDeviceName(String deviceName);

    void setDisplayMode(DisplayMode mode);


}
