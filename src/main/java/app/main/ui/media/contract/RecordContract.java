package app.main.ui.media.contract;

import base.mvp.IModel;

/**
 * 本地录像播放用的Model契约，没有自己的方法。
 */
public interface RecordContract extends IModel {
}
