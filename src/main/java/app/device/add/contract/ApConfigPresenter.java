package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * Description: AP配置核心接口
 */
public interface ApConfigPresenter extends IPresenter {

  /**
   * 连接局域网内的设备
   *
   * @param deviceAddInfo 设备的相关信息
   */
  void connectLanDevice(DeviceAddInfo deviceAddInfo);

  /**
   * 取消连接
   */
  void cancelConnect();

  /**
   * 停止局域网搜索
   */
  void stopLanSearch();

}
