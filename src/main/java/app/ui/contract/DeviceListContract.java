/*
 * Two presenter actions for the device list: show the stored devices, or sync them with the
 * server.
 */
package app.ui.contract;

import app.base.mvp.BasePresenter;

/**
 * Presenter contract for the device list: show the saved devices and sync them with the server.
 */
public interface DeviceListContract extends BasePresenter {

    void showDevices();

    void syncDevices();
}
