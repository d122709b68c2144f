package app.device.api;

/**
 * 设备变化监听器
 * 用于监听设备状态变化的通知
 */
public interface DeviceChangeListener {
    /**
     * 当设备状态发生变化时调用
     */
    void onChange();
}
