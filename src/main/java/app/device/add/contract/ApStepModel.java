package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: Ap步骤核心
 */
public interface ApStepModel extends IModel {

}
