package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ScanModel;

/**
 * Description: 扫码界面的核心实现
 */
public class ScanModelImpl extends BaseModel implements ScanModel {

}
