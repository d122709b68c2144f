package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ScanView;

/**
 * Description: 扫码界面的核心实现
 */
public class ScanViewImpl extends BaseModel implements ScanView {

}
