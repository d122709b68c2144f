package app.device.add.contract;

import base.mvp.IModel;

/**
 * Description: 扫码界面契约类
 */
public interface ScanModel extends IModel {
}
