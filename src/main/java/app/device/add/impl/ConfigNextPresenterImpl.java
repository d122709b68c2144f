package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ConfigNextPresenter;

/**
 * Description: 配置下一步核心实现
 */
public class ConfigNextPresenterImpl extends BaseModel implements ConfigNextPresenter {

}
