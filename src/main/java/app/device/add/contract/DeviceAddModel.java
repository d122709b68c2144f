package app.device.add.contract;

import base.mvp.IModel;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

/**
 * Description: 设备添加数据类
 */
public interface DeviceAddModel extends IModel {

  /**
   * 使用云端数据，配置设备
   */
  Observable<Integer> addDevice(DeviceAddInfo deviceInfo, String ssid, String password);

}
