/*
 * Builds the user's device list from the local database by merging two queries.
 */
package app.device.list;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

import java.util.List;

public class DeviceLister {


  /**
   * 从本地数据库获取已添加的设备，作为我的设备列表（包括当前账号在局域网内添加的）
   */
  public static List<Device> loadDevices() {
    // Every row with addType 1 is taken as is; the list is then extended in place.
    List<Device> devices = SQLite.select().from(Device.class).where(Device_Table.addType.eq(1))
        .queryList();
    String userId = SDKVariates.ACCOUNT_ID;
    // Rows with addType 4 are filtered one by one below rather than added wholesale.
    List<Device> localAdd = SQLite.select().from(Device.class).where(Device_Table.addType.eq(4))
        .queryList();

    for (Device device : localAdd) {
      // A LAN-added device with no owner is kept for any account, even when no one is signed in.
      if (device.isLanAddType() && TextUtils.isEmpty(device.getUserId())) {
        devices.add(device);
        continue;
      }
      // With no signed-in account, owned devices cannot be matched, so they are skipped.
      if (TextUtils.isEmpty(userId)) {
        continue;
      }
      // Otherwise a LAN-added device is kept only when its owner equals the current account.
      if (device.isLanAddType() && userId.equals(device.getUserId())) {
        devices.add(device);
      }
    }
    return devices;
  }

}
