/*
 * Routes alarm calls through one process-wide instance. Listing messages, deleting them and
 * changing record states go straight to QvAlarmCore with the caller's listener. Reading and
 * writing alarm status go to QvDeviceCore, and DeviceRxUtils delivers the result to the listener.
 * A read looks the device up in DeviceCache by umid, while a write takes the device object from
 * the caller.
 */
package app.device.control;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

import app.device.DeviceCache;
import app.device.DeviceRxUtils;
import app.device.api.AlarmManager;

/**
 * Alarm messages go to the alarm core (the cloud's alarm service); a device's alarm switches are
 * read from and written to the device itself.
 */
public class AlarmManagerImpl implements AlarmManager {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class loading makes that
     * creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final AlarmManagerImpl INSTANCE = new AlarmManagerImpl();
    }

    public static AlarmManagerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AlarmManagerImpl() {
    }

    @Override
    public void queryAlarmMessages(String maxId, int page, int numLimit, String beginTime, String endTime, String beginId,
                                   LoadListener<QvAlarmMsg> listener) {
        QvAlarmCore.getInstance().queryAlarmMessages(maxId, page, numLimit, beginTime, endTime, beginId, listener);
    }

    @Override
    public void deleteAlarmMessages(List<String> ids, SimpleLoadListener listener) {
        QvAlarmCore.getInstance().deleteAlarmMessages(ids, listener);
    }

    @Override
    public void setRecordState(int status, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener) {
        QvAlarmCore.getInstance().setRecordState(status, records, listener);
    }

    @Override
    public void queryAlarmStatus(String umid, boolean isShare, Integer channel, LoadListener<QvAlarmStatus> listener) {
        // Only cached devices can be read; an unknown umid answers the listener at once with code
        // -10006 and no data, before any device request.
        QvDevice device = DeviceCache.getDevice(umid);
        if (device == null) {
            listener.onResult(new QvResult<QvAlarmStatus>(-10006));
            return;
        }
        DeviceRxUtils.subscribe(listener, QvDeviceCore.getInstance().getAlarmStatus(device, channel));
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isShare, Integer channel, QvAlarmStatus status,
                               SimpleLoadListener listener) {
        // There is no cache lookup here, so a device absent from DeviceCache can still be written.
        DeviceRxUtils.subscribeSimple(listener, QvDeviceCore.getInstance().setAlarmStatus(device, channel, status));
    }
}
