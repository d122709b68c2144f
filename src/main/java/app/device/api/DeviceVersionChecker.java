package app.device.api;

import app.common.mvp.base.BaseCallbackApi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;

/**
 * 设备版本检查接口
 * 负责检查设备最新版本和升级
 */
public interface DeviceVersionChecker extends BaseCallbackApi {
    
    /**
     * 检查最新版本
     * @param device 设备对象
     * @param listener 版本检查监听器
     */
    void checkLatestVersion(Device device, LoadListener<QvDeviceLatestVersionInfo> listener);

    /**
     * 升级设备
     * @param device 设备对象
     * @param listener 升级进度监听器
     * @return 可观察对象
     */
    QvObservable upgradeDevice(Device device, QvProgressCallBack listener);
}
