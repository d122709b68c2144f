package app.base.mvp;

import base.mvp.IModel;

/**
 * Model契约的基接口（app.ui.contract中的Model契约继承它）
 */
public interface BaseModel extends IModel {
}
