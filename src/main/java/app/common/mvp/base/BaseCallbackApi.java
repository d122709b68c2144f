package app.common.mvp.base;

import base.mvp.IModel;

/**
 * 设备设置的Model基接口（结果经回调返回）
 */
public interface BaseCallbackApi extends IModel {
}
