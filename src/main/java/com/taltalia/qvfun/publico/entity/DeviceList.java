/*
 * Keeps the app's devices in one shared static list keyed by cid and merges incoming device data
 * into the entries already held. A new cid is appended, while a known cid has selected fields
 * copied onto the existing object by updateDevice, so references held elsewhere see the change.
 * The port helpers query NetworkPortUtil when a cached port counts as unset, and setDevicePort
 * picks between the online status's local address and loopback with the stored p2p ports.
 * receiveDevPwd registers a DeviceManager callback that merges pushed device info, calls update
 * and posts the cid on the EventBus. The list itself is accessed without locking; only the port
 * lookups lock, per device.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import app.device.DeviceManager;
import app.util.Logger;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvfun.extral.StringHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceList {

    /**
     * Public, mutable and shared by every method here. Entries are matched only by cid, and equals
     * is called on each stored cid, so a stored device with a null cid makes the scans throw.
     */
    public static List<Device> mList = new ArrayList<>();

    /**
     * Linear scan comparing cids. It stops at the first match, so the cost grows with the list
     * size.
     */
    public static boolean contains(Device device) {
        boolean contains = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCid().equals(device.getCid())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * A cid is never appended twice: a known cid goes to updateDeviceInfo with bAll false, which
     * copies only the basic fields onto the stored object, and the passed-in instance is not kept.
     */
    public static void deviceAdd(Device device) {
        Logger.info("device list add device :" + device.getCid());
        if (contains(device)) {
            updateDeviceInfo(device, false);
            return;
        }
        boolean added = mList.add(device);
        Logger.info("add device ret:" + added);
    }


    /**
     * Same scan as contains(Device) but takes the cid directly; a null id returns false because
     * equals(null) is false.
     */
    public static boolean contains(String id) {
        boolean contains = false;
        for (int i = 0; i < mList.size(); i++) {
            Device tempDevice = mList.get(i);
            if (tempDevice.getCid().equals(id)) {
                contains = true;
                break;
            }
        }
        return contains;
    }



    public static void getDevCgiPort(Device device) {
        synchronized (device.getSynchronizedGetCGiPort()) {
            // The cached port is an Integer that is unboxed in the comparison below, so a null
            // value would throw. The lock is the device's own, so lookups for other devices are
            // not blocked.
            Integer port = device.getCgiPort();
            //缓存端口无效时通过协议获取端口，获取失败不再处理
            if (port < 1 || port == 443) {
                Integer cgiPort = NetworkPortUtil.getDevCgiPort(device.getCid(), false);
                // Only a positive result other than 443 is accepted, and it goes to both the
                // current and the p2p CGI port so setDevicePort can restore it later. A null or
                // rejected result leaves the device untouched.
                if (cgiPort != null && cgiPort > 0 && cgiPort != 443) {
                    device.setCgiPort(cgiPort);
                    device.setP2pCgiPort(cgiPort);
                }
            }
        }
    }

    /**
     * Mirror of getDevCgiPort for the main port, with its own lock. Any value below 1 or equal to
     * 34567 counts as unset; for example 0 triggers a query, while 9000 is kept.
     */
    public static void getDevPort(Device device) {
        synchronized (device.getSynchronizedGetPort()) {
            Integer port = device.getPort();
            if (port < 1 || port == 34567) {
                Integer devPort = NetworkPortUtil.getDevicePort(device.getCid(), false);
                // setDevicePort writes 34567 into port on the local path, and that value counts as
                // unset here, so a call made after a local connection triggers a fresh query.
                if (devPort != null && devPort > 0 && devPort != 34567) {
                    device.setPort(devPort);
                    device.setP2pPort(devPort);
                }
            }
        }
    }




    /**
     * 被动获取密码
     */
    public static void receiveDevPwd() {
        // Each callback looks up the cached device by the pushed umid, which is matched against
        // cids, and ignores devices not in the list.
        DeviceManager.getInstance().setDeviceInfoChangeListener(tempDevice -> {
            Logger.info("DevDynamicPwdGetCallBack1------------;" + tempDevice.getUmid());
            Device device = getDevice(tempDevice.getUmid());
            if (device == null) {
                return;
            }
            device.setIsDefaultOutAuthCode(tempDevice.getIsDefaultOutAuthcode());
            String basedata = tempDevice.getTransparentBasedata();
            // Ability info is reset only when a non-empty basedata differs from the stored one; an
            // empty or identical value keeps the cached abilities.
            if (basedata != null && basedata.length() > 0) {
                boolean sameBasedata = basedata.equals(device.getTransparentBasedata());
                device.setTransparentBasedata(basedata);
                if (!sameBasedata) {
                    device.resetAbilityInfo();
                }
            }
            device.setTransparentBasedata(TextUtils.isEmpty(basedata) ? device.getTransparentBasedata() : basedata);

            // Covers the change from null to a value and from one value to another; a change from
            // a value to null also passes the second test because equals(null) is false.
            if ((device.getPermission() == null && tempDevice.getPowers() != null) ||
                    (device.getPermission() != null && !device.getPermission().equals(tempDevice.getPowers()))) {
                device.setPermission(tempDevice.getPowers());
                Logger.info("device permission change");
            }
            if (!TextUtils.isEmpty(tempDevice.getAuthCode())) {
                Logger.info("set device authCode");
                device.setAuthCode(tempDevice.getAuthCode());
            }
            // update runs on the merged device before the event is posted, so subscribers already
            // see the new state.
            device.update();

            // Subscribers get only the umid wrapped in a StringHolder and must look the device up
            // again.
            EventBus.getDefault().post(new StringHolder(tempDevice.getUmid()));
        });
    }

    /**
     * Returns the first device with a matching cid, or null. A miss is logged as an error, but a
     * null id returns null without logging.
     */
    public static Device getDevice(String id) {
        Device device = null;
        if (id == null || mList == null) {
            return null;
        }
        for (Device tempDevice : mList) {
            if (tempDevice.getCid().equals(id)) {
                device = tempDevice;
                break;
            }
        }

        if (device == null) {
            Logger.error("not found target device:  " + id);
        }
        return device;
    }


    /**
     * Adds the device if its cid is unknown; otherwise it merges the basic fields into the stored
     * entry.
     */
    public static void saveDeviceInfo(Device device, boolean bindToServer) {
        if (mList == null) return;
        if (getDevice(device.getCid()) == null) {
            mList.add(device);
        } else {
            updateDeviceInfo(device, false);
        }

        // d is the stored instance: the argument itself when it was just added, otherwise the
        // existing object. The flag and save therefore apply to the object the list holds.
        Device d = getDevice(device.getCid());
        d.setBindToServer(bindToServer);
        d.save();
    }




    /**
     * Rebuilds the list while keeping object identity. Each incoming device whose cid is already
     * held is replaced by the held object after a basic-field merge, and then the list is swapped
     * wholesale. Devices missing from deviceList are dropped; for example, held [A, B] with
     * incoming [B', C] gives [B updated from B', C].
     */
    public static void setDeviceList(List<Device> deviceList) {
        for (int i = 0; i < deviceList.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getCid().equals(deviceList.get(i).getCid())) {
                    Device dev = mList.get(j);
                    updateDevice(dev, deviceList.get(i), false);

                    // Writes back into the caller's list, so the argument is modified as a side
                    // effect.
                    deviceList.set(i, dev);
                    break;
                }
            }
        }
        mList.clear();
        mList.addAll(deviceList);
    }



    public static void setDevicePort(Device device, QvDeviceOnlineStatus status) {
        if (device == null || status == null)
            return;

        int ret = status.getStatus();

        // Status 1 or 2, or status 4 with a non-empty auth code and a positive direct mode,
        // selects the local branch with the status's local ip. Any other status falls back to
        // loopback with the stored p2p ports; for example, status 4 without an auth code takes the
        // p2p branch.
        if (ret == 1 || ret == 2 || (ret == 4 && !TextUtils.isEmpty(device.getAuthCode()) && status.getDirectMode() > 0)) {
            device.setUsername("adminapp2");
            device.setIp(status.getLocalIp());
            device.setPort(34567);
            device.setCgiPort(status.getLocalPort());
        } else {
            device.setUsername("adminapp");
            device.setIp("127.0.0.1");//p2p连接
            device.setPort(device.getP2pPort());
            device.setCgiPort(device.getP2pCgiPort());
        }

        Logger.info("设备在线状态:" + device.getCid() + "     status:  " + ret + "  设备信息：" + device.toString());
    }

    //is all info
    private static void updateDevice(Device device, Device tempDevice, boolean bAll) {
        // Copies a field from tempDevice only when the source value looks set: non-empty strings,
        // values other than -1 for the default flag and status, and positive numbers for ports,
        // upgrade status and card id. The fields down to the property status are merged on every
        // call, the rest only when bAll is true.
        String deviceName = tempDevice.getDeviceName();
        if (deviceName != null && deviceName.length() > 0) {
            device.setDeviceName(tempDevice.getDeviceName());
        }
        String username = tempDevice.getUsername();
        if (username != null && username.length() > 0) {
            device.setUsername(tempDevice.getUsername());
        }
        String basedata = tempDevice.getTransparentBasedata();
        if (basedata != null && basedata.length() > 0) {
            device.setTransparentBasedata(basedata);
        }
        int isDefault = tempDevice.getIsDefaultOutAuthCode();
        if (isDefault != -1) {
            device.setIsDefaultOutAuthCode(isDefault);
        }
        // Unlike the other strings, an empty default auth code is still copied; only null is
        // skipped.
        String authcode = tempDevice.getDefaultOutAuthCode();
        if (authcode != null) {
            device.setDefaultOutAuthcode(authcode);
        }


        QvDeviceOnlineStatus status = tempDevice.getStatus();
        if (status != null && status.getStatus() != -1) {
            device.setStatus(status);
        }

        String ip = tempDevice.getIp();
        if (ip != null && ip.length() > 0) {
            device.setIp(ip);
        }

        String authCode = tempDevice.getAuthCode();
        if (authCode != null && authCode.length() > 0) {
            device.setAuthCode(authCode);
        }
        if (tempDevice.getDevicePropertyStatus() != null) {
            device.setDevicePropertyStatus(tempDevice.getDevicePropertyStatus());
        }
        // Every caller in this class passes false, so the remaining fields are merged only when
        // updateDeviceInfo is called from elsewhere with true.
        if (!bAll) return;

        int port = tempDevice.getPort();
        if (port > 0) {
            device.setPort(port);
        }
        int cgiPort = tempDevice.getCgiPort();
        if (cgiPort > 0) {
            device.setCgiPort(cgiPort);
        }


        String mac = tempDevice.getMac();
        if (mac != null && mac.length() > 0) {
            device.setMac(mac);
        }
        String currentReleaseTime = tempDevice.getCurrentVersionReleaseTime();
        if (currentReleaseTime != null && currentReleaseTime.length() > 0) {
            device.setCurrentVersionReleaseTime(currentReleaseTime);
        }
        String latestReleaseTime = tempDevice.getLatestVersionReleaseTime();
        if (latestReleaseTime != null && latestReleaseTime.length() > 0) {
            device.setLatestVersionReleaseTime(latestReleaseTime);
        }
        String latestVersion = tempDevice.getLatestVersion();
        if (latestVersion != null && latestVersion.length() > 0) {
            device.setLatestVersion(latestVersion);
        }

        String type = tempDevice.getDeviceType();
        if (type != null && type.length() > 0) {
            device.setDeviceType(type);
        }
        int upgradeStatus = tempDevice.getUpgradeStatus();
        if (upgradeStatus > 0) {
            device.setUpgradeStatus(upgradeStatus);
        }

        // These three booleans are copied without any check, so a full update overwrites them
        // whatever the source holds.
        device.setVideoSwitch(tempDevice.isVideoSwitch());

        device.setScreenFlip(tempDevice.isScreenFlip());

        device.setMotionDetection(tempDevice.isMotionDetection());
        String sdCard = tempDevice.getSdCardState();
        if (sdCard != null && sdCard.length() > 0) {
            device.setSdCardState(sdCard);
        }
        String time = tempDevice.getTimeZone();
        if (time != null && time.length() > 0) {
            device.setTimeZone(time);
        }
        int cardId = tempDevice.getTfCardId();
        if (cardId > 0) {
            device.setTfCardId(cardId);
        }
    }

    /**
     * Merges the argument into the stored device with the same cid; a cid not in the list is
     * ignored, and no entry is added.
     */
    public static void updateDeviceInfo(Device device, boolean bAll) {
        if (mList == null) return;
        for (int i = 0; i < mList.size(); i++) {
            Device tmp = mList.get(i);
            if (tmp.getCid().equals(device.getCid())) {
                updateDevice(tmp, device, bAll);
                Logger.info("update device " + device.getDeviceName());
                break;
            }
        }
    }

}
