package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ApConfigModel;

/**
 * Description: ap配网实现步骤
 */
public class ApConfigModelImpl extends BaseModel implements ApConfigModel {

}
