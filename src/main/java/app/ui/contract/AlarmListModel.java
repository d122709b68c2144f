/*
 * Model side of the alarm list. Every method except one returns nothing and reports back through
 * the AlarmMsgCallback or LoadListener it is given, so results arrive later. queryAlarmVideo is
 * the exception: it returns an RxJava Observable instead.
 */
package app.ui.contract;

import app.base.mvp.BaseModel;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.publico.entity.AlarmInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model operations on alarm messages: load, delete, mark read, fetch detail, and look up the alarm
 * video.
 */
public interface AlarmListModel extends BaseModel {
    void deleteAlarmMsgs(List<QvAlarmMsgItem> list, AlarmMsgCallback callback);

    void removeAlarmMsg(String alarmId, AlarmMsgCallback callback);

    /**
     * Takes a key and an int date, whereas the presenter's load takes only a refresh flag.
     */
    void loadAlarmMsgs(String key, int date, LoadListener<QvAlarmMsg> listener);

    void markAlarmMsgsRead(List<QvAlarmMsgItem> list, AlarmMsgCallback callback);

    /**
     * The search result arrives through the returned Observable once it is subscribed.
     */
    Observable<QvSearchMedia> queryAlarmVideo(Device device, AlarmInfo alarmInfo);
}
