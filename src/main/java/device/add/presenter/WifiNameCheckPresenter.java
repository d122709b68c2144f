/*
 * Gates a setup step on the Wi-Fi name. checkSsid lets the view go on through next only when
 * WifiUtils.isSpecifiedWifi accepts the name. Otherwise it shows the same
 * connect-to-the-specified-Wi-Fi toast that ApConnectPresenter uses.
 */
package device.add.presenter;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.ConfigStepView;
import app.device.add.contract.ConfigStepModel;
import app.device.add.contract.SsidInputPresenter;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.support.WifiUtils;

public class WifiNameCheckPresenter extends BasePresenter<ConfigStepModel, ConfigStepView> implements SsidInputPresenter {

    public WifiNameCheckPresenter(ConfigStepModel model, ConfigStepView configStepView) {
        super(model, configStepView);
    }

    @Override
    public void checkSsid(String ssid) {
        if (WifiUtils.isSpecifiedWifi(ssid)) {
            getView().next();
        } else {
            getView().showToastById(R.string.key_add_device_connect_specified_wifi);
        }
    }
}
