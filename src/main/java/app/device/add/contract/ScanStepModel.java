package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 预留扫面
 */
public interface ScanStepModel extends IModel {

}
