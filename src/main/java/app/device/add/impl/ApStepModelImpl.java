package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ApStepModel;

/**
 * Description: 逐步加载ap界面核心
 */
public class ApStepModelImpl extends BaseModel implements ApStepModel {

}
