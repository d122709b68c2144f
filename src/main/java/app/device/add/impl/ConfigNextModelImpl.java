package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ConfigNextModel;

/**
 * Description: 配置下一步核心实现
 */
public class ConfigNextModelImpl extends BaseModel implements ConfigNextModel {

}
