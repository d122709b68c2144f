package device.add.presenter;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.ApStepModel;
import app.device.add.contract.ConfigPresenter;
import app.device.add.contract.LanSearchView;

/**
 * Only binds the model and view types and adds no behaviour.
 */
public class DeviceSetupPresenter extends BasePresenter<ApStepModel, ConfigPresenter> implements LanSearchView {

    public DeviceSetupPresenter(ApStepModel model, ConfigPresenter view) {
        super(model, view);
    }
}
