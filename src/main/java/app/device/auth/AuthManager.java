/*
 * Contract whose methods return at once and deliver results to listeners. LoadListener calls carry
 * a value such as a QvUser, a QvDevice or a list of them; SimpleLoadListener calls carry only a
 * result code. Most calls name a device by umid, and a QvDevice is passed where the device's
 * details travel with the request. A change listener from DeviceManager can also be registered
 * here.
 */
package app.device.auth;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

import app.device.DeviceManager;

/**
 * Account and device-binding requests of the SDK: sign-in, the account's device list, binding,
 * unbinding and renaming devices, the LAN search. DeviceManager forwards to the current one.
 */
public interface AuthManager {

    /** accountType 1: the session records the account's mail or phone number instead of the name typed. */
    void login(String account, String pwd, int accountType, LoadListener<QvUser> listener);

    /** The devices bound to (or shared with) the signed-in account. */
    void getDeviceList(LoadListener<List<QvDevice>> listener);

    /** Sends changed device details (model, abilities, credentials, channels) to the cloud. */
    void updateDevice(QvDevice qvDevice, SimpleLoadListener listener);

    /** Unbinds a device of the account, or drops a device shared with it. */
    void deleteDevice(QvDevice qvDevice, boolean isShareModel, SimpleLoadListener listener);

    /** Renames a device (for a shared one: the account's memo name for it). */
    void modifyDevice(String umid, String deviceName, boolean isShareModel, Integer groupId, SimpleLoadListener listener);

    /** The devices on the phone's LAN. */
    void searchDevices(LoadListener<List<QvDevice>> listener);

    /** Binds a device to the account with the auth code of its label; the device comes back filled in. */
    void bindDevice(String umid, String deviceName, String authCode, String cloudType, LoadListener<QvDevice> listener);

    /**
     * A single DeviceManager.DeviceInfoChangeListener is set here; no method of this contract
     * removes it.
     */
    void setDeviceInfoChangeListener(DeviceManager.DeviceInfoChangeListener l);

    /**
     * Unbinds by umid alone, without the share flag and the QvDevice that deleteDevice takes.
     */
    void unbindDeviceById(String umid, SimpleLoadListener listener);

    /** The attachment (sub-device) info of these devices. */
    void getSubDeviceList(List<String> umids, List<Integer> types, LoadListener<List<QvDeviceAttachmentInfo>> listener);
}
