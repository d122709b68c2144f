/*
 * Supplies device-list data: it hands out the cached DeviceList.mList, refreshes device statuses
 * on an RxJava io thread, forwards QvCore online events to a listener, and fetches the server
 * device list. The fetch converts each QvDevice into a Device. Two different DeviceManager classes
 * are used, each named by full package. bindLanDevices connects LAN devices that are not bound to
 * the server on its own thread pool. Work started here reports only through the callbacks passed
 * in.
 */
package app.device.data;

import android.content.Context;

import base.mvp.BaseModel;
import app.util.Logger;

import app.ui.contract.DeviceListCallback;
import app.ui.contract.DeviceListModelContract;
import app.ui.contract.DeviceStatusListener;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.support.LanDeviceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceListModel extends BaseModel implements DeviceListModelContract {
    private Context context;
    private ExecutorService executor = Executors.newCachedThreadPool();

    public DeviceListModel(Context context) {
        this.context = context;
    }

    /**
     * Runs refreshDeviceStatuses on Schedulers.io so the caller never blocks. The emitted 0 only
     * completes the stream, and the observer ignores it.
     */
    public void refreshStatuses(final List<Device> list){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                app.device.add.impl.DeviceManager.getInstance().refreshDeviceStatuses(list);
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer code) {

                    }
                });
    }

    @Override
    public void setDeviceOnlineStatusListener(final DeviceStatusListener listener) {
        // Passes each online event's uid and status to the listener without filtering.
        QvCore.getInstance().addOnlineListener(info->{
            listener.onDeviceStatusChanged(info.getUid(),info.getStatus());
        });
    }

    @Override
    public void loadLocalDevices(final DeviceListCallback callback) {
        // Delivers the cache synchronously and then starts the status refresh. The refresh does
        // not call back into callback.
        callback.showDevices(DeviceList.mList);
        refreshStatuses(DeviceList.mList);
    }

    @Override
    public void loadDevices(final LoadListener<List<Device>> listener) {
        // A nonzero code produces a result carrying only that code. On success, each QvDevice is
        // wrapped as a Device, and showInfo is called on its ability before the list is delivered.
        app.device.DeviceManager.getInstance().refreshDeviceList(result -> {
            Logger.log("getDeviceList ret = "+result.getCode());
            if(result.getCode() != 0){
                listener.onResult(new QvResult<List<Device>>(result.getCode()));
                return;
            }
            List<Device> devices = new ArrayList<Device>();
            for (QvDevice qvDevice : result.getResult()) {
                Device device = new Device(qvDevice);
                device.getDeviceAbility().showInfo();
                devices.add(device);
            }
            listener.onResult(new QvResult<>(devices));
        });
    }

    @Override
    public void bindLanDevices(final List<Device> list){
        // Runs off the caller's thread on the cached pool. Only devices that are not bound to the
        // server are connected, each with its cid, authCode and name.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for(Device dev:list){
                    if(!dev.isBindToServer()){
                        Logger.log("绑定局域网设备到服务器:"+dev.getCid());
                        DeviceAddInfo info = new DeviceAddInfo(dev.getCid(),dev.getAuthCode(),dev.getDeviceName());
                        LanDeviceHelper.connectLanDevice(context,info);
                    }
                }
            }
        });
    }
}
