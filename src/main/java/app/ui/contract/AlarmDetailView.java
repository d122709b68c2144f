package app.ui.contract;

import android.content.Intent;

import lib.mvp.core.contract.BaseView;
import app.view.mode.DisplayMode;

import com.taltalia.publico.entity.QvAlarmMsg;

/**
 * Alarm detail view. setDisplayMode switches between normal rows and selection rows.
 */
public interface AlarmDetailView extends BaseView {

    void showAlarmMsg(QvAlarmMsg alarmMsg);

    void refreshAlarms();

    void startDetailActivity(Intent intent);

    void showEmptyState();

    void showDeviceName(String deviceName);

    void setDisplayMode(DisplayMode mode);


}
