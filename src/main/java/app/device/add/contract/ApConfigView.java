package app.device.add.contract;

import lib.mvp.base.contract.IPresenter;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

/**
 * Description: AP配置核心接口
 */
public interface ApConfigView extends IPresenter {

  /**
   * 展示AP的相关信息
   *
   * @param deviceAddInfo 设备的相关信息
   */
  void connectLanDevice(DeviceAddInfo deviceAddInfo);

  /**
   * 展示ap提示信息
   */
  void cancelConnect();

  /**
   * 展示ap的错误信息
   */
  void stopLanSearch();

}
