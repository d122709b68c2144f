/*
 * Stand-in for the camera maker's SDK: support for devices of the other cloud (cloud type 3).
 * The stand-in world holds only this maker's cameras, so the other cloud knows no device: its LAN
 * search finds none, it adds no alarm messages, and a request for one of its devices gets
 * "device not found". It is off.
 */
package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.List;

public class CompatManager2 {

    public static final int ERROR_DEVICE_NOT_FOUND = -10006;

    public boolean isEnabled() {
        return false;
    }

    public void setNoLoginMode(boolean noLoginMode, SimpleLoadListener listener) {
        LogUtil.i("compat2 no-login mode: " + noLoginMode);
        if (listener != null) {
            listener.onResult(0);
        }
    }

    /** The other cloud's devices on the LAN: none in this world. */
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener) {
        listener.onResult(new QvResult<List<QvLanSearchInfo>>(0, new ArrayList<QvLanSearchInfo>()));
    }

    /** Adds the other cloud's alarm messages to a page; it has none, so the page stays as it is. */
    public void mergeAlarmMessages(String account, int msgId, int numLimit, String beginTime, String endTime,
                                   String beginId, QvAlarmMsg msg, LoadListener<QvAlarmMsg> listener) {
        listener.onResult(new QvResult<>(msg));
    }

    public void queryAlarmStatus(QvDevice device, boolean isShare, Integer channel, LoadListener<QvAlarmStatus> listener) {
        listener.onResult(new QvResult<QvAlarmStatus>(ERROR_DEVICE_NOT_FOUND));
    }

    public void setAlarmStatus(QvDevice device, boolean isShare, Integer channel, QvAlarmStatus status,
                               SimpleLoadListener listener) {
        listener.onResult(ERROR_DEVICE_NOT_FOUND);
    }

    public void updateDeviceName(QvDevice device, String name, SimpleLoadListener listener) {
        listener.onResult(ERROR_DEVICE_NOT_FOUND);
    }

    /** Marks the other cloud's alarm recordings; an empty list is done at once. */
    public void setAlarmRecordState(int status, List<AlarmSetRecordStateReqContent.Record> records,
                                    SimpleLoadListener listener) {
        listener.onResult(records == null || records.isEmpty() ? 0 : ERROR_DEVICE_NOT_FOUND);
    }
}
