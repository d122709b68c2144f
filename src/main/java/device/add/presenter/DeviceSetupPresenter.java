package device.add.presenter;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.ApStepPresenter;
import app.device.add.contract.ConfigPresenter;
import app.device.add.contract.LanSearchView;

/**
 * Only binds the model and view types and adds no behaviour.
 */
public class DeviceSetupPresenter extends BasePresenter<ApStepPresenter, ConfigPresenter> implements LanSearchView {

    public DeviceSetupPresenter(ApStepPresenter model, ConfigPresenter view) {
        super(model, view);
    }
}
