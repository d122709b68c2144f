package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ApModel;

/**
 * Description: ap配置核心实现类
 */
public class ApModelImpl extends BaseModel implements ApModel {

}
