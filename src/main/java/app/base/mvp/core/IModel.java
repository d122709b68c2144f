package app.base.mvp.core;

/**
 * Model接口（预览通道播放器的契约继承它）
 */
public interface IModel extends base.mvp.IModel {
}
