/*
 * A model with no state and no requests; its only addition to BaseModel is the destroy hook below.
 */
package app.device.add.impl;

import base.mvp.BaseModel;
import app.util.Logger;

import app.device.add.contract.ConfigStepModel;

/**
 * Description: 设备添加逻辑处理类
 */
public class ConfigStepModelImpl extends BaseModel implements ConfigStepModel {

  @Override
  public void onDestroy() {
    // Base cleanup still runs; this override only adds a log line.
    super.onDestroy();
    Logger.debug("destroy");
  }

}
