/*
 * View contract that receives the list of online devices to display.
 */
package app.ui.contract;

import lib.mvp.core.contract.BaseView;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

public interface OnlineDeviceView extends BaseView {

    void showOnlineDevices(List<Device> onlineDevices);
}
