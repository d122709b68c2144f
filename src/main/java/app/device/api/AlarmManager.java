/*
 * Contract for alarm requests whose methods return at once. A SimpleLoadListener receives only a
 * result code; a LoadListener receives a QvResult carrying the value. Messages are named by id
 * strings, while alarm switches are named by device and channel.
 */
package app.device.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

/**
 * Alarm requests of the SDK: the account's alarm messages, their read state, and a device's alarm
 * switches. DeviceManager forwards to it.
 */
public interface AlarmManager {

    /**
     * One page of alarm messages: maxId "0" for the first page, else the max id of the page before;
     * page is the page index, numLimit its size; times and beginId narrow it ("" for none).
     */
    void queryAlarmMessages(String maxId, int page, int numLimit, String beginTime, String endTime, String beginId,
                            LoadListener<QvAlarmMsg> listener);

    /**
     * Deletes the alarm messages with these ids; the listener gets only the result code.
     */
    void deleteAlarmMessages(List<String> ids, SimpleLoadListener listener);

    /** Sets the state (read flags) of alarm records. */
    void setRecordState(int status, List<AlarmSetRecordStateReqContent.Record> records, SimpleLoadListener listener);

    /** The alarm switches of a device's channel (null: channel 1). */
    void queryAlarmStatus(String umid, boolean isShare, Integer channel, LoadListener<QvAlarmStatus> listener);

    /**
     * Writes the switches in status for the device's channel; isShare and a null channel mean what
     * they do in queryAlarmStatus.
     */
    void setAlarmStatus(QvDevice device, boolean isShare, Integer channel, QvAlarmStatus status, SimpleLoadListener listener);
}
