/*
 * Wraps the network client's callback-based Wi-Fi setup in an RxJava Observable, so each
 * subscription makes a new call with the device uid, auth code, SSID and password.
 */
package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.DeviceNetworkClient;
import app.device.add.contract.DeviceAddModel;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import io.reactivex.Observable;

/**
 * Description: 添加设备相关逻辑
 */
public class DeviceAddModelImpl extends BaseModel implements DeviceAddModel {

  @Override
  public Observable<Integer> addDevice(DeviceAddInfo deviceInfo, String ssid, String password) {
    return Observable.create(emitter -> DeviceNetworkClient.getInstance()
        .setWifiInfo(deviceInfo.getUid(), deviceInfo.getAuthCode(), ssid, password,
            (SimpleLoadListener) ret -> {
              // A return code of 0 is emitted and then completes the stream. Any other code fails
              // it with an Exception whose message is that code, so -3 gives "-3".
              if (ret == 0) {
                emitter.onNext(ret);
                emitter.onComplete();
              } else {
                emitter.onError(new Exception(String.valueOf(ret)));
              }
            }));
  }

}
