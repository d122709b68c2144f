/*
 * Searches the LAN for devices on behalf of DeviceSearchActivity and builds its own LanSearchModel
 * for this. searchLanDevices shows progress first, and the model's callback later hands the found
 * list to the view and closes progress.
 */
package device.add.presenter;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.DeviceAddPresenter;
import app.device.add.contract.LanDeviceCallback;
import app.device.add.impl.LanSearchModel;

import com.taltalia.qvfun.device.view.DeviceSearchActivity;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public class DeviceSearchPresenter extends BasePresenter<LanSearchModel, DeviceSearchActivity> implements DeviceAddPresenter {

    public DeviceSearchPresenter(DeviceSearchActivity view) {
        super(new LanSearchModel(), view);
    }

    public void searchLanDevices() {
        getView().showProgressDialog();
        getModel().searchLanDevices(new LanDeviceCallback() {
            @Override
            public void onDevicesFound(List<Device> deviceList) {
                // If the activity detached during the search, both calls are skipped.
                if (isViewAttached()) {
                    getView().showDevices(deviceList);
                    getView().dismissProgress();
                }
            }
        });
    }
}
