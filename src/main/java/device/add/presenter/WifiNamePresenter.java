/*
 * Shows the phone's current Wi-Fi name in the view. It takes WifiManager from the application
 * context, so no activity is needed, and cleans the SSID before display.
 */
package device.add.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.framework.mvp.base.BasePresenter;
import lib.core.common.base.AppContext;
import app.util.Logger;

import app.device.add.contract.ApBarPresenter;
import app.device.add.contract.ApNameView;
import app.device.add.contract.ApModel;

import com.taltalia.qvfun.publico.support.MediaUtils;

public class WifiNamePresenter extends BasePresenter<ApModel, ApNameView> implements ApBarPresenter {

    public WifiNamePresenter(ApModel model, ApNameView view) {
        super(model, view);
    }

    @Override
    public void loadCurrentSsid() {
        // Reads the network the phone is joined to now and passes its SSID to the view.
        WifiManager wifiManager = (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Android reports the SSID wrapped in double quotes when it is valid UTF-8, so without
        // stripping, the view would show the quotes.
        String deviceSSID = MediaUtils.stripQuotes(wifiInfo.getSSID());
        Logger.info("wifi名称：" + deviceSSID);
        getView().showSsid(deviceSSID);
    }
}
