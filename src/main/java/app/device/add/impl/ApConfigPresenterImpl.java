package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ApConfigPresenter;

/**
 * Description: ap配网实现步骤
 */
public class ApConfigPresenterImpl extends BaseModel implements ApConfigPresenter {

}
