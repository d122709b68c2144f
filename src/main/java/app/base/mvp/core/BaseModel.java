package app.base.mvp.core;

/**
 * Model基类（预览通道播放器的实现继承它）
 */
public class BaseModel extends base.mvp.BaseModel implements IModel {
}
