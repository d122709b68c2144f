/*
 * Keeps the DeviceAddInfo from the latest onStepChanged. On next it saves the phone's current SSID
 * to ConfigStore.ssid and launches DeviceAddWayActivity with that info as the "result" extra.
 * ApConnectPresenter later reads ConfigStore.ssid to rejoin this network, so next must run while
 * the phone is still on it.
 */
package device.add.presenter;

import android.content.Intent;

import app.framework.mvp.base.BasePresenter;

import app.device.add.contract.AddStepPresenter;
import app.device.add.contract.ConfigNextModel;
import app.device.add.contract.IntentView;
import app.device.add.impl.ConfigStore;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.view.DeviceAddWayActivity;
import com.taltalia.qvfun.publico.support.WifiUtils;

public class AddWayPresenter extends BasePresenter<ConfigNextModel, IntentView> implements AddStepPresenter {

    /**
     * Stays null until onStepChanged runs, so calling next first sends a null extra.
     */
    private DeviceAddInfo addInfo;

    public AddWayPresenter(ConfigNextModel model, IntentView view) {
        super(model, view);
    }

    @Override
    public void onStepChanged(DeviceAddInfo addInfo, int type) {
        // The type argument is not kept.
        this.addInfo = addInfo;
    }

    @Override
    public void next() {
        // remember the currently connected wifi before moving on
        ConfigStore.ssid = WifiUtils.getCurrentSsid();
        Intent intent = new Intent(context, DeviceAddWayActivity.class);
        intent.putExtra("result", addInfo);
        getView().launchIntent(intent);
    }
}
