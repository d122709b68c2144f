package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ApStepPresenter;

/**
 * Description: 逐步加载ap界面核心
 */
public class ApStepPresenterImpl extends BaseModel implements ApStepPresenter {

}
