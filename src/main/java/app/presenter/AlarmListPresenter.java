/*
 * Drives the alarm list screen. It keeps the paging cursor (lastMaxId, pageIndex) and the edit
 * mode, and holds alarmMsg, which after a successful load is the repository's shared cache object.
 * Opening an alarm marks it read, finds its device in DeviceList.mList, searches the device's
 * media, and starts AlarmVideoPlaybackActivity with the result. Deleting or removing messages
 * shows the updated list, or returns to Normal mode and reloads from the first page once the list
 * is empty. bindDevice maps a few server codes to their own messages.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;

import app.framework.mvp.base.BasePresenter;
import app.view.mode.DisplayMode;
import app.util.Logger;

import app.device.add.impl.DeviceManager;
import app.device.data.AlarmRepository;
import app.ui.contract.AlarmMsgListView;
import app.ui.contract.AlarmListContract;
import app.ui.contract.AlarmMsgCallback;
import app.ui.contract.AlarmListModel;

import com.avidsen.easymatecam.R;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.playback.view.AlarmVideoPlaybackActivity;
import com.taltalia.qvfun.publico.entity.AlarmInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AlarmListPresenter extends BasePresenter<AlarmListModel, AlarmMsgListView> implements AlarmListContract {
    /**
     * Flips between Normal and Edit on each toggleEditMode call.
     */
    private DisplayMode mode = DisplayMode.Normal;
    private QvAlarmMsg alarmMsg;
    /**
     * "0" tells the repository to replace rather than append; it is reset on refresh.
     */
    private String lastMaxId = "0";
    private Context context;
    private int pageIndex = 0;

    public AlarmListPresenter(Context context, AlarmRepository model, AlarmMsgListView view) {
        super(model, view);
        this.context = context;
    }

    @Override
    public void loadAlarmMsgs(boolean isRefresh) {
        if(isRefresh){
            lastMaxId = "0";
            pageIndex = 0;
        }
        getView().showProgressDialog();
        getModel().loadAlarmMsgs(lastMaxId,pageIndex,new LoadListener<QvAlarmMsg>() {
            @Override
            public void onResult(QvResult<QvAlarmMsg> qvAlarmMsgQvResult) {
                if(getView() == null)
                    return;
                // The result is read before the code check, so on failure whatever the failed
                // result holds is passed to showAlarmMsg.
                QvAlarmMsg msg = qvAlarmMsgQvResult.getResult();
                if(qvAlarmMsgQvResult.getCode() == 0) {
                    alarmMsg = msg;
                    lastMaxId = msg.getMaxId();
                    pageIndex ++;
                }
                getView().dismissProgress();
                getView().showAlarmMsg(msg);
                getView().showEmptyState();
            }
        });
    }

    @Override
    public void toggleEditMode() {
        if (mode == DisplayMode.Normal) {
            mode = DisplayMode.Edit;
        } else {
            mode = DisplayMode.Normal;
        }
        getView().setDisplayMode(mode);
    }

    @Override
    public void openAlarmVideo(int position) {
        AlarmInfo info = new AlarmInfo();
        //加载报警视频
        if (alarmMsg.getList() != null) {
            final QvAlarmMsgItem item = alarmMsg.getList().get(position);
            List<QvAlarmMsgItem> items = new ArrayList<>();
            items.add(item);
            //标记当前信息为已读
            Logger.log("ready to read alarm msg");
            // Marking as read runs on its own. Its callback redraws the list whatever happens to
            // the video search below.
            getModel().markAlarmMsgsRead(items, new AlarmMsgCallback() {
                @Override
                public void onAlarmMsgLoaded(QvAlarmMsg qvAlarmMsg) {
                    getView().showAlarmMsg(qvAlarmMsg);
                }
            });
            info.setDevId(item.getDevId());
            info.setEvent(255);
            info.setChNum(item.getChNum());
            info.setTime(item.getTime());
            //查找设备
            List<Device> list = DeviceList.mList;
            if (list == null) {
                Logger.log("DeviceList.mList == null");
                return;
            }
            final Device device;
            Device dev = null;
            // Finds the first cached device whose cid equals the alarm's devId.
            for (Device device1 : list) {
                if (device1.getCid().equals(info.getDevId())) {
                    dev = device1;
                    break;
                }
            }
            device = dev;
            if (device == null) {
                getView().showToast(context.getString(R.string.key_alarm_get_alarm_video_failed));
                Logger.log("device == null");
                return;
            }
            // For a device that is not bound, only showDeviceName is called with its cid, and no
            // search is made.
            if (!device.isBindDevice()) {
                getView().showDeviceName(device.getCid());
                return;
            }
            getView().showProgressDialog();
            // Results are delivered on the Android main thread. The search itself starts at
            // subscribe.
            getModel().queryAlarmVideo(device, info).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QvSearchMedia>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(QvSearchMedia qvSearchMedia) {
                            if(getView() == null)
                                return;
                            getView().dismissProgress();
                            // An empty file list gets the same failure toast as an error.
                            if (qvSearchMedia.getFileList().size() > 0) {
                                getView().refreshAlarms();
                                // Looks the device up again. If it is not found, a new empty
                                // Device is passed to the playback screen.
                                Device selDevice = new Device();
                                for (Device tempDev : DeviceList.mList) {
                                    if (tempDev.getCid().equals(info.getDevId())) {
                                        selDevice = tempDev;
                                        break;
                                    }
                                }
                                Intent intent = new Intent(context, AlarmVideoPlaybackActivity.class);
                                intent.putExtra("alarmRecord", qvSearchMedia);
                                intent.putExtra("id", item.getId());
                                intent.putExtra("device", selDevice);
                                // The date is the text before the first lowercase "t" in the time.
                                // If there is no "t", it is the whole string.
                                intent.putExtra("date", info.getTime().split("t")[0]);
                                getView().startDetailActivity(intent);
                            } else {
                                getView().showToast(context.getString(R.string.key_alarm_get_alarm_video_failed));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(getView() == null)
                                return;
                            getView().dismissProgress();
                            getView().showToast(context.getString(R.string.key_alarm_get_alarm_video_failed));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Logger.log("queryAlarmRecord return");
            return;
        }
    }

    @Override
    public void deleteAlarmMsgs(List<QvAlarmMsgItem> list) {
        getView().showProgressDialog();
        getModel().deleteAlarmMsgs(list, new AlarmMsgCallback() {
            @Override
            public void onAlarmMsgLoaded(QvAlarmMsg qvAlarmMsg) {
                if (qvAlarmMsg.getList() == null || qvAlarmMsg.getList().size() == 0) {
                    getView().setDisplayMode(DisplayMode.Normal);
                    loadAlarmMsgs(true);
                } else {
                    getView().showAlarmMsg(qvAlarmMsg);
                }
                getView().dismissProgress();
            }
        });
    }

    @Override
    public void removeAlarmMsg(String alarmId) {
        getModel().removeAlarmMsg(alarmId, new AlarmMsgCallback() {
            @Override
            public void onAlarmMsgLoaded(QvAlarmMsg qvAlarmMsg) {
                if (qvAlarmMsg.getList() == null || qvAlarmMsg.getList().size() == 0) {
                    getView().setDisplayMode(DisplayMode.Normal);
                    loadAlarmMsgs(true);
                } else {
                    getView().showAlarmMsg(qvAlarmMsg);
                }
            }
        });
    }

    @Override
    public void bindDevice(String devId, String authCode) {
        getView().showProgressDialog();
        // The device is read from the cached list by devId, and the bind uses the password the
        // user entered (authCode) as its auth code, with its stored name.
        Device device = DeviceList.getDevice(devId);
        DeviceAddInfo info = new DeviceAddInfo(device.getCid(), authCode, device.getDeviceName());
        // On code 0 only the progress dialog is dismissed. Three specific codes each map to their
        // own string. Any other code gets the generic failure text followed by the code, for
        // example " : 5" for code 5.
        DeviceManager.getInstance().bindDevice(info, false, result -> {
            if (getView() == null)
                return;
            getView().dismissProgress();
            if (result.getCode() != 0) {
                String errorMsg;
                switch (result.getCode()) {
                    case 100152002:
                        errorMsg = context.getString(R.string.key_sdk_device_bind_by_others);
                        break;
                    case 100152003:
                        errorMsg = context.getString(R.string.key_sdk_password_error);
                        break;
                    case 100152004:
                        errorMsg = context.getString(R.string.key_sdk_device_noexist);
                        break;
                    default:
                        errorMsg = context.getString(R.string.key_add_device_add_failure) + " : " + result.getCode();
                        break;
                }
                getView().showToast(errorMsg);//失败
            }
        });
    }
}
