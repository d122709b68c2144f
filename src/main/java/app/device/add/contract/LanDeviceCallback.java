/*
 * Callback contract through which a LAN device search hands back the devices it found.
 */
package app.device.add.contract;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

/**
 * Description: 搜索局域网内设备后数据回调类
 */
public interface LanDeviceCallback {

  void onDevicesFound(List<Device> devices);

}
