/*
 * Callback that hands a loaded QvAlarmMsg back to its caller.
 */
package app.ui.contract;

import com.taltalia.publico.entity.QvAlarmMsg;

public interface AlarmMsgCallback {

    void onAlarmMsgLoaded(QvAlarmMsg alarmMsg);
}
