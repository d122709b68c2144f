package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 设备添加契约类
 */
public interface ConfigStepModel extends IModel {

}
