package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: ap添加契约类
 */
public interface ApModel extends IModel {

}
