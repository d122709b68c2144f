/*
 * Only binds a ScanStepModel to a DeviceAddBaseView through BasePresenter and adds no behavior of
 * its own.
 */
package device.add.presenter;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.AddDevicePresenter;
import app.device.add.contract.DeviceAddBaseView;
import app.device.add.contract.ScanStepModel;

public class DeviceConfigPresenter extends BasePresenter<ScanStepModel, DeviceAddBaseView> implements AddDevicePresenter {

    public DeviceConfigPresenter(ScanStepModel model, DeviceAddBaseView view) {
        super(model, view);
    }
}
