package app.device.api;

import app.common.mvp.base.BaseRxApi;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备注册接口
 * 负责管理设备的注册流程
 */
public interface DeviceRegistrar extends BaseRxApi {
    
    /**
     * 注册设备
     * @param device 设备对象
     */
    void setDevice(Device device);

    /**
     * 绑定账号
     * @param username 用户名
     * @param password 密码
     * @param phone 手机号
     * @param verifyCode 验证码
     */
    void modifyAuthCode(String username, String password, String phone, String verifyCode);
}
