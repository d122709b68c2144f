/*
 * Listener told of a device's new status, given its cid and an integer code.
 */
package app.ui.contract;

public interface DeviceStatusListener {

    void onDeviceStatusChanged(String cid, int status);
}
