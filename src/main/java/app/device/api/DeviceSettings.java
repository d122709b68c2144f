package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.Observable;

/**
 * 设备设置接口
 */
public interface DeviceSettings extends BaseCallbackApi {
    /**
     * 设置屏幕翻转
     * 
     * @param device 设备对象
     * @param state 翻转状态 1-开启
     * @param listener 设置结果监听
     */
    void setScreenFlip(Device device, int state, SimpleLoadListener listener);
    
    /**
     * 设置视频开关
     * 
     * @param device 设备对象
     * @param state 视频状态
     * @param listener 设置结果监听
     */
    void setVideoSwitch(Device device, int state, SimpleLoadListener listener);
    
    /**
     * 加载设备信息
     *
     * @param device 设备对象
     */
    Observable<Device> loadDeviceInfo(Device device);
    
    /**
     * 设置选项
     * 
     * @param device 设备对象
     * @param option 选项值
     * @param listener 设置结果监听
     */
    void setSummerTime(Device device, int option, SimpleLoadListener listener);
    
    /**
     * 轮询升级状态
     * 
     * @param device 设备对象
     */
    Observable<Device> pollUpgradeStatus(Device device);
    
    /**
     * 获取存储状态
     *
     * @param device 设备对象
     */
    Observable<String> getStorageStatus(Device device);
    
    /**
     * 删除设备
     *
     * @param device 设备对象
     */
    Observable<Integer> removeDevice(Device device);
}
