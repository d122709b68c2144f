package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

/**
 * 设备告警管理接口
 */
public interface DeviceAlarmControl extends BaseCallbackApi {
    /**
     * 加载设备告警状态
     * 
     * @param device 设备对象
     * @param listener 加载结果监听
     */
    void loadAlarmState(Device device, SimpleLoadListener listener);
    
    /**
     * 保存设备告警状态
     * 
     * @param device 设备对象
     * @param alarmState 告警状态
     * @param listener 加载结果监听
     */
    void saveAlarmState(Device device, DeviceAlarmState alarmState, SimpleLoadListener listener);
    
    /**
     * 设置移动侦测
     * 
     * @param device 设备对象
     * @param isMdEnable 是否启用
     * @param listener 加载结果监听
     */
    void setMotionDetection(Device device, boolean isMdEnable, SimpleLoadListener listener);
    
    /**
     * 设置移动侦测灵敏度
     * 
     * @param device 设备对象
     * @param sensitivity 灵敏度
     * @param listener 加载结果监听
     */
    void setMotionSensitivity(Device device, int sensitivity, SimpleLoadListener listener);
}
