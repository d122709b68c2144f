/*
 * Connects the device list view to DeviceListModelContract. The constructor registers a status
 * listener, and each status change redraws the whole DeviceList.mList. showDevices shows the
 * cached list and stores its size as the user's device count. syncDevices compares the cache with
 * the server list, updating devices the server returned and sorting the others. LAN-added devices
 * the server did not return are handed back to the model to be bound again.
 */
package app.presenter;

import app.framework.mvp.base.BasePresenter;
import app.util.Logger;

import app.ui.contract.DeviceListCallback;
import app.ui.contract.DeviceListModelContract;
import app.ui.contract.OnlineDeviceView;
import app.ui.contract.DeviceListContract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.user.UserInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceListModelContract,OnlineDeviceView> implements DeviceListContract {
    public DeviceListPresenter(DeviceListModelContract model, OnlineDeviceView view) {
        super(model, view);
        // Ignores uid and status and redraws the whole list, skipping the redraw when no view is
        // attached.
        getModel().setDeviceOnlineStatusListener((uid, status)->{
            if (!isViewAttached())
                return;
            getView().showOnlineDevices(DeviceList.mList);
        });
    }

    @Override
    public void showDevices() {
        getView().showProgressDialog();
        getModel().loadLocalDevices(new DeviceListCallback() {
            @Override
            public void showDevices(List<Device> list) {
                if(getView() == null)
                    return;
                getView().dismissProgress();
                User user = UserInfoProvider.getCurrentUser();
                // The device count is taken from the cache size, not from the list passed in.
                if (user != null)
                    user.setDeviceCount(DeviceList.mList.size());
                getView().showOnlineDevices(DeviceList.mList);
            }
        });
    }

    @Override
    public void syncDevices() {
        getModel().loadDevices(new LoadListener<List<Device>>() {
            @Override
            public void onResult(QvResult<List<Device>> listQvResult) {
                if(getView() == null)
                    return;
                // A detached view or a nonzero code leaves the cache untouched.
                if(listQvResult.getCode() != 0)
                    return;
                int size = DeviceList.mList.size();
                List<Device> devices = listQvResult.getResult();
                List<Device> newDevices = new ArrayList<Device>();
                // Only cached devices are visited, so server-only devices are not added here. For
                // example, with cache A (LAN), B and C and a server list of C: C is updated, A is
                // queued for binding, B is marked unbound, and update() runs on all three.
                for(int i=0;i<size;i++){
                    Device tempDevice = DeviceList.mList.get(i);
                    boolean isBind = false;
                    for(int j=0;j<devices.size();j++){
                        Device device = devices.get(j);
                        if(tempDevice.getCid().equals(device.getCid())){
                            DeviceList.updateDeviceInfo(device,false);
                            isBind = true;
                            break;
                        }
                    }
                    if(!isBind){
                        if(tempDevice.isLanAddType()){
                            newDevices.add(tempDevice);
                        }else{
                            Logger.logWithTag("设备列表----->","外部验证码被修改："+tempDevice.getCid());
                            tempDevice.setBindToServer(false);
                        }
                    }
                    tempDevice.update();
                }
                // Skips the model call when no LAN device needs binding.
                if(newDevices.size() > 0) {
                    getModel().bindLanDevices(newDevices);
                }
            }
        });
    }
}
