/*
 * Keeps one QvAlarmMsg as a cache of the alarm messages loaded so far, and every callback is
 * handed that same object. loadAlarmMsgs asks DeviceManager for a page, then either replaces or
 * extends the cached list and numbers the items by day. markAlarmMsgsRead, deleteAlarmMsgs and
 * removeAlarmMsg change items or the list and report through AlarmMsgCallback. queryAlarmVideo
 * wraps a media search in an Observable, so the search runs on subscription.
 */
package app.device.data;

import base.mvp.BaseModel;
import app.util.BitUtils;
import app.util.Logger;

import app.device.DeviceManager;
import app.device.DeviceNetworkClient;
import app.ui.contract.AlarmMsgCallback;
import app.ui.contract.AlarmListModel;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.AlarmInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmRepository extends BaseModel implements AlarmListModel {
    /**
     * This one instance is what every callback receives, so a caller keeping the reference sees
     * later page loads and deletions.
     */
    private QvAlarmMsg alarmMsg = new QvAlarmMsg();
    private ExecutorService executor = Executors.newCachedThreadPool();
    @Override
    public void markAlarmMsgsRead(List<QvAlarmMsgItem> msgs, final AlarmMsgCallback callback) {
        // Splits msgs by flag 2 of each msgState: flag value 0 goes to unreadRecords, any other
        // value goes to readRecords. Both lists are sized to msgs.size() up front.
        ArrayList<AlarmSetRecordStateReqContent.Record> unreadRecords = new ArrayList<>(msgs.size());
        ArrayList<AlarmSetRecordStateReqContent.Record> readRecords = new ArrayList<>(msgs.size());
        for (QvAlarmMsgItem item : msgs) {
            if (BitUtils.getFlagValue(item.getMsgState(), 2) == 0) {
                unreadRecords.add(new AlarmSetRecordStateReqContent.Record(item.getDevId(), item.getAlarmId()));
            }else{
                readRecords.add(new AlarmSetRecordStateReqContent.Record(item.getDevId(), item.getAlarmId()));
            }
        }
        // The state-1 request is always sent, even when unreadRecords is empty. A nonzero ret ends
        // here and returns the cache unchanged. Only ret 0 goes on to the second step.
        DeviceManager.getInstance().setAlarmRecordState(1, unreadRecords, ret -> {
            if (ret != 0) {
                callback.onAlarmMsgLoaded(alarmMsg);
                return;
            }
            if(readRecords.size() > 0){
                // On ret2 0, flag 1 is set on every item in msgs, including the unread ones. The
                // callback fires whether or not ret2 is 0.
                DeviceManager.getInstance().setAlarmRecordState(11, readRecords, ret2 -> {
                    if (ret2 == 0) {
                        for (QvAlarmMsgItem item : msgs) {
                            item.setMsgState(BitUtils.setFlagValue(item.getMsgState(), 1, 1));
                        }
                    }
                    callback.onAlarmMsgLoaded(alarmMsg);
                });
            }else {
                // When there are no read records, msgState is overwritten with the whole value 1
                // rather than having one flag set, so any other flags are cleared.
                for (QvAlarmMsgItem item : msgs) {
                    item.setMsgState(1);
                }
                callback.onAlarmMsgLoaded(alarmMsg);
            }
        });
    }

    @Override
    public void loadAlarmMsgs(String lastMaxId, int pageIndex, final LoadListener<QvAlarmMsg> listener) {
        // Requests a page of 15 with the three filter strings left empty, and answers on the
        // asynchronous callback.
        DeviceManager.getInstance().queryAlarmMessages(lastMaxId, pageIndex, 15, "","","",new LoadListener<QvAlarmMsg>() {
            @Override
            public void onResult(QvResult<QvAlarmMsg> qvAlarmMsgQvResult) {
                if(qvAlarmMsgQvResult.getCode() == 0){
                    QvAlarmMsg msg = qvAlarmMsgQvResult.getResult();
                    // Counters come from the newest page, while the list below may hold several
                    // pages.
                    alarmMsg.setMaxId(msg.getMaxId());
                    alarmMsg.setTotalCnt(msg.getTotalCnt());
                    alarmMsg.setUnreadCnt(msg.getUnreadCnt());
                    // "0" marks a first page, so the list is replaced. Any other cursor appends,
                    // so the list grows across pages.
                    if(lastMaxId.equals("0")){
                        alarmMsg.getList().clear();
                        alarmMsg.setList(msg.getList());
                    }else{
                        alarmMsg.getList().addAll(msg.getList());
                    }
                    // Numbers days by first appearance in list order, starting at 1; the day is
                    // the text before the first space of getTime(). For example, items on days A,
                    // A, B, A get sections 1, 1, 2, 1. Sections are recomputed over the whole list
                    // after each page.
                    Map<String,Integer> sectionDays = new HashMap<>();
                    int day_num = 1;
                    for(QvAlarmMsgItem item:alarmMsg.getList()){
                        String time = item.getTime();
                        String day = time.split(" ")[0];
                        if(!sectionDays.containsKey(day)){
                            item.setSection(day_num);
                            sectionDays.put(day,day_num);
                            day_num++;
                        }else{
                            item.setSection(sectionDays.get(day));
                        }
                    }
                    // Success wraps the cached object holding all pages, not just this page.
                    // Failure passes the original result through untouched.
                    listener.onResult(new QvResult<QvAlarmMsg>(alarmMsg));
                }else{
                    listener.onResult(qvAlarmMsgQvResult);
                }
            }
        });
    }

    @Override
    public void deleteAlarmMsgs(final List<QvAlarmMsgItem> msgs, final AlarmMsgCallback callback) {
        // Because the loop breaks once i exceeds 150, at most 151 ids (indices 0 to 150) are sent.
        // With 200 selected items, the last 49 are neither deleted nor removed from the cache.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < msgs.size(); i++) {
            if (i > 150)
                break;
            list.add(msgs.get(i).getId());
        }
        DeviceManager.getInstance().deleteAlarmMessages(list, ret -> {
            // On success, the first cached item with each sent id is removed. On failure the cache
            // is left alone. The callback runs in both cases.
            if(ret == 0){
                List<QvAlarmMsgItem> tempList = alarmMsg.getList();
                if(tempList != null){
                    for(int j=0;j<list.size();j++){
                        String id = list.get(j);
                        for (int k = 0; k < tempList.size(); k++) {
                            QvAlarmMsgItem item = tempList.get(k);
                            if(item.getId().equals(id)){
                                // Breaking right after remove(k) takes out only the first match
                                // per id and avoids stepping on the shifted indices.
                                tempList.remove(k);
                                break;
                            }
                        }
                    }
                }
            }else{
                Logger.log("delete msg fail");
            }
            callback.onAlarmMsgLoaded(alarmMsg);
        });
    }

    @Override
    public void removeAlarmMsg(String alarmId, AlarmMsgCallback callback) {
        List<QvAlarmMsgItem> list = alarmMsg.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                QvAlarmMsgItem item = list.get(i);
                if (item.getId().equals(alarmId)) {
                    list.remove(i);
                    break;
                }
            }
            callback.onAlarmMsgLoaded(alarmMsg);
        }
    }

    @Override
    public Observable<QvSearchMedia> queryAlarmVideo(final Device device, final AlarmInfo info) {
        // Takes event, channel and time from info; the other constructor arguments are fixed
        // constants.
        QvSearchParam param = new QvSearchParam(1,info.getEvent(),1,info.getChNum(),new QvDateTime(info.getTime()));
        // Each subscription starts a new searchMedia call. Code 0 emits one result and completes;
        // any other code errors with the code as the message text.
        Observable<QvSearchMedia> observable = Observable.create(new ObservableOnSubscribe<QvSearchMedia>() {
            @Override
            public void subscribe(final ObservableEmitter<QvSearchMedia> emitter) throws Exception {
                DeviceNetworkClient.getInstance().searchMedia(device.getCid(),param,new LoadListener<QvSearchMedia>(){
                    @Override
                    public void onResult(QvResult<QvSearchMedia> result) {
                        if(result.getCode() == 0){
                            emitter.onNext(result.getResult());
                            emitter.onComplete();
                        }else {
                            emitter.onError(new Exception(String.valueOf(result.getCode())));
                        }
                    }
                });
            }
        });
        return observable;
    }
}
