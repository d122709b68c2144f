package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ScanStepView;

/**
 * No members of its own; behaviour comes only from BaseModel.
 */
public class ScanStepViewImpl extends BaseModel implements ScanStepView {

}
