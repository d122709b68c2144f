package app.main.ui.media.contract;

import base.mvp.IModel;

/**
 * 关于页（分享日志）用的Model契约，没有自己的方法。
 */
public interface PlaybackModelContract extends IModel {
}
