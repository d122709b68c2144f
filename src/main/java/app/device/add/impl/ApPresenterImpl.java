package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ApPresenter;

/**
 * Description: ap配置核心实现类
 */
public class ApPresenterImpl extends BaseModel implements ApPresenter {

}
