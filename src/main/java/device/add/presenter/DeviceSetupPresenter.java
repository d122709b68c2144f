/*
 * Only wires an ApStepModel to a ConfigView through BasePresenter, with nothing beyond
 * construction.
 */
package device.add.presenter;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.ApStepModel;
import app.device.add.contract.ConfigView;
import app.device.add.contract.LanSearchPresenter;

public class DeviceSetupPresenter extends BasePresenter<ApStepModel, ConfigView> implements LanSearchPresenter {

    public DeviceSetupPresenter(ApStepModel model, ConfigView view) {
        super(model, view);
    }
}
