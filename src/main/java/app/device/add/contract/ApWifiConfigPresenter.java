/*
 * Presenter contract whose one method starts configuring a device's Wi-Fi from its info, SSID and
 * password.
 */
package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * Description: 设备配网展示契约类
 */
public interface ApWifiConfigPresenter extends IPresenter {

  void startWifiConfig(DeviceAddInfo deviceAddInfo, String ssid, String password);

}
