package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: ap配网步骤核心
 */
public interface ApConfigModel extends IModel {

}
