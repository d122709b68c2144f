package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 配网成功契约类
 */
public interface ConfigNextModel extends IModel {

}
