/*
 * Stand-in for the camera maker's SDK: helpers that complete device records (model, channels,
 * attachment info), check a device's parameters against the device itself, and turn the cloud's
 * answers into device records.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.taltalia.core.QvDeviceCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.standin.Camera;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceCache;
import app.device.DeviceManager;

public class QvDeviceHelper {

    /** Device model codes, worked out from what a device can do. */
    public static final int MODEL_CAMERA = 1;
    public static final int MODEL_FISHEYE = 2;
    public static final int MODEL_BATTERY = 3;
    public static final int MODEL_RECORDER = 4;

    private static final QvDeviceHelper INSTANCE = new QvDeviceHelper();

    private QvDeviceHelper() {
    }

    public static QvDeviceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fills in the device model code when it is not known, from the device's abilities and
     * channels: a recorder has several channels, then fisheye (ability 26), battery (64), else a
     * plain camera.
     */
    public void setDeviceModelInfo(QvDevice device) {
        if (device == null || device.getDeviceModel() != 0) {
            return;
        }
        QvDeviceAbility ability = device.getQvDeviceAbility();
        if (device.getChannelNum() > 1 || ability.getSupportStatus(19)) {
            device.setDeviceModel(MODEL_RECORDER);
        } else if (ability.getSupportStatus(26)) {
            device.setDeviceModel(MODEL_FISHEYE);
        } else if (ability.getSupportStatus(64)) {
            device.setDeviceModel(MODEL_BATTERY);
        } else if (!TextUtils.isEmpty(device.getTransparentBasedata()) || !TextUtils.isEmpty(device.getModel())) {
            device.setDeviceModel(MODEL_CAMERA);
        }
    }

    /** The channel list of a device with several channels ("name:1", "name:2", ...), else null. */
    public List<QvDevice.Channel> generateChannelInfo(QvDevice device) {
        if (device == null || device.getChannelNum() <= 1) {
            return null;
        }
        List<QvDevice.Channel> list = new ArrayList<>(device.getChannelNum());
        String name = device.getDevName() == null ? "" : device.getDevName();
        for (int i = 1; i <= device.getChannelNum(); i++) {
            QvDevice.Channel channel = new QvDevice.Channel(i, name + ":" + i);
            if (device.getChannelList() != null) {
                for (QvDevice.Channel old : device.getChannelList()) {
                    if (old.getChannel() == i) {
                        channel.setName(old.getName());
                        channel.setPassword(old.getPassword());
                    }
                }
            }
            list.add(channel);
        }
        return list;
    }

    /** Attachment (sub-device) info made from a device's channels; null for a one-channel device. */
    public QvDeviceAttachmentInfo generateDeviceAttachmentInfo(QvDevice device) {
        List<QvDevice.Channel> channels = generateChannelInfo(device);
        if (channels == null) {
            return null;
        }
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(device.getUmid(), device.getCloudType());
        List<QvDeviceAttachmentInfo.SubDevice> subDevices = new ArrayList<>();
        for (QvDevice.Channel channel : channels) {
            subDevices.add(new QvDeviceAttachmentInfo.SubDevice(channel.getChannel(), channel.getName(), 0));
        }
        info.setSubDevices(subDevices);
        return info;
    }

    /**
     * Asks the device itself for its parameters (ports, CGI kind, abilities) and corrects the
     * record; the listener gets the corrected record, or the code why the device could not be asked.
     */
    public void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener) {
        try {
            Camera camera = QvDeviceCore.getInstance().open(device);
            device.setHttpsPort(camera.getCgiPort());
            device.setCgiScheme(1);
            device.setCgiType(1);
            device.setCgiPort(camera.getCgiPort());
            device.setTransparentBasedata(camera.getAbilityString());
            if (device.getChannelNum() != camera.getChannelNum()) {
                device.setChannelNum(camera.getChannelNum());
                device.setChannelList(generateChannelInfo(device));
            }
            listener.onResult(new QvResult<>(device));
        } catch (QvDeviceCore.DeviceException e) {
            LogUtil.e("correct device param " + device.getUmid() + ": " + e.getCode());
            listener.onResult(new QvResult<QvDevice>(e.getCode(), device));
        }
    }

    /**
     * After a device's connection changed: reads its abilities and channels again and tells the
     * device manager's listener when they changed.
     */
    public void updateDeviceInfo(String uid) {
        QvDevice device = DeviceCache.getDevice(uid);
        if (device == null) {
            return;
        }
        try {
            Camera camera = QvDeviceCore.getInstance().reach(device);
            String ability = camera.getAbilityString();
            boolean changed = !ability.equals(device.getTransparentBasedata())
                    || device.getChannelNum() != camera.getChannelNum();
            if (changed) {
                device.setTransparentBasedata(ability);
                device.setChannelNum(camera.getChannelNum());
                device.setChannelList(generateChannelInfo(device));
                DeviceManager.getInstance().notifyDeviceInfoChanged(device);
            }
        } catch (QvDeviceCore.DeviceException e) {
            LogUtil.i("update device info " + uid + ": " + e.getCode());
        }
    }

    /** The devices of the cloud's device list, completed and put into the SDK's device cache. */
    public List<QvDevice> getDeviceList(DeviceListResp resp) {
        List<QvDevice> list = new ArrayList<>();
        if (resp == null || resp.getContent() == null || resp.getContent().getList() == null) {
            return list;
        }
        for (DeviceListResp.DevInfo info : resp.getContent().getList()) {
            QvDevice device = new QvDevice();
            device.setUmid(info.getUmid());
            device.setDevName(info.getDevName());
            device.setAuthCode(info.getAuthCode());
            device.setUsername(info.getUsername());
            device.setPassword(TextUtils.isEmpty(info.getDynamicPwd()) ? info.getPassword() : info.getDynamicPwd());
            device.setPwdExpiredTime(info.getPwdExpired());
            device.setDataEncodeKey(info.getDataEncodeKey());
            device.setTransparentBasedata(info.getTransparentBasedata());
            device.setModel(info.getModel());
            device.setType(info.getType());
            int channelNum = 1;
            try {
                if (!TextUtils.isEmpty(info.getChannelNum())) {
                    channelNum = Math.max(1, Integer.parseInt(info.getChannelNum().trim()));
                }
            } catch (NumberFormatException e) {
                LogUtil.e(e.toString());
            }
            device.setChannelNum(channelNum);
            device.setFromShare(info.getIsShare());
            device.setShareDevice(info.getIsShare() == 1);
            device.setShareState(info.getShareState());
            device.setAccountId(info.getOwner());
            if (info.getCloudType() > 0) {
                device.setCloudType(info.getCloudType());
                device.setDeviceCloudTypeInfo(info.getCloudType());
            }
            setDeviceModelInfo(device);
            device.setChannelList(generateChannelInfo(device));
            QvDevice cached = DeviceCache.getDevice(device.getUmid());
            if (cached != null && cached.isLocalMode()) {
                // a device added by address stays as it was added
                list.add(device);
                continue;
            }
            DeviceCache.saveDevice(device);
            list.add(device);
        }
        return list;
    }

    /** The attachment info in the cloud's sub-device answer (null when it carries none). */
    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp resp) {
        if (resp == null || resp.getContent() == null) {
            return null;
        }
        List<QvDeviceAttachmentInfo> list = resp.getContent().getList();
        if (list == null) {
            return null;
        }
        for (QvDeviceAttachmentInfo info : list) {
            QvDevice device = DeviceCache.getDevice(info.getUmid());
            if (device != null) {
                device.setQvDeviceAttachmentInfo(info);
            }
        }
        return list;
    }
}
