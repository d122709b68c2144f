package app.device.api;

import app.common.mvp.base.BaseRxApi;

import com.taltalia.qvfun.publico.entity.Device;

/**
 * 修改设备验证码页面的Presenter接口
 * 负责检查并修改设备验证码
 */
public interface AuthCodeModifier extends BaseRxApi {
    
    /**
     * 设置设备
     * @param device 设备对象
     */
    void setDevice(Device device);

    /**
     * 修改设备验证码
     * @param accountId 账号ID
     * @param oldCode 当前验证码
     * @param newCode 新验证码
     * @param confirmCode 再次输入的新验证码
     */
    void modifyAuthCode(String accountId, String oldCode, String newCode, String confirmCode);
}
