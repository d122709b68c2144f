/*
 * Handles the answer to an auth-code prompt during a device bind. On input, the code is written
 * into the shared DeviceAddInfo and the manager's interactive bind is called with the same context
 * and listener, so that listener still receives the outcome. On cancel, no bind is attempted and
 * the listener gets the result captured at construction instead.
 */
package app.device.add.impl;

import android.content.Context;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.support.InputHelper;

class AuthCodeCallback implements InputHelper.OnInputListener {

  final DeviceManager manager;
  final DeviceAddInfo deviceInfo;
  final Context context;
  final LoadListener listener;
  /**
   * Reported unchanged to the listener when the user cancels the code prompt.
   */
  final QvResult result;

  AuthCodeCallback(DeviceManager manager, DeviceAddInfo deviceInfo, Context context,
      LoadListener listener, QvResult result) {
    this.manager = manager;
    this.deviceInfo = deviceInfo;
    this.context = context;
    this.listener = listener;
    this.result = result;
  }

  @Override
  public void onInput(String code) {
    deviceInfo.setAuthCode(code);
    manager.bindDeviceInteractive(context, deviceInfo, listener);
  }

  @Override
  public void onCancel() {
    listener.onResult(result);
  }

}
