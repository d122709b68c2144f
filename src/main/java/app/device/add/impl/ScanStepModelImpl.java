/*
 * Empty model implementation of ScanStepModel, adding nothing beyond BaseModel.
 */
package app.device.add.impl;

import base.mvp.BaseModel;

import app.device.add.contract.ScanStepModel;

public class ScanStepModelImpl extends BaseModel implements ScanStepModel {

}
