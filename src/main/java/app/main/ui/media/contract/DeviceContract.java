package app.main.ui.media.contract;

import base.mvp.IModel;

/**
 * 大图浏览用的Model契约，没有自己的方法。
 */
public interface DeviceContract extends IModel {
}
