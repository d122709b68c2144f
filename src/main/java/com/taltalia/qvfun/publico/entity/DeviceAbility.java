/*
 * Wraps a QvDeviceAbility and answers device capability questions as named boolean queries. Most
 * queries pass a fixed integer index to getSupportStatus and return its result unchanged.
 * isSupportSyncTime returns the negation of its index, and isSupportDataRate calls a dedicated
 * method on the wrapped object. isSupportAlarm and isSupportPlayback combine two other queries
 * with a logical OR. The wrapper keeps no state beyond the wrapped object, so each answer is
 * whatever that object reports at the moment of the call.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

public class DeviceAbility {

    /**
     * Sole source of every answer; it is assigned only in the constructor, so a null passed there
     * makes each query throw NullPointerException.
     */
    private QvDeviceAbility qvDeviceAbility;

    public DeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    /**
     * A direct lookup like most queries here. The number is an index into the wrapped ability set,
     * so editing it silently points the check at another capability.
     */
    public boolean isOnlyAlarmRecord() {
        return qvDeviceAbility.getSupportStatus(71);
    }

    /**
     * True when either the call check (index 21) or the motion check (index 8) passes; a device
     * reporting only index 8 still counts as alarm-capable.
     */
    public boolean isSupportAlarm() {
        return isSupportCall() || isSupportMotion();
    }

    public boolean isSupportAttachmentInfo() {
        return qvDeviceAbility.getSupportStatus(47);
    }

    public boolean isSupportAudioIn() {
        return qvDeviceAbility.getSupportStatus(2);
    }

    public boolean isSupportAudioOut() {
        return qvDeviceAbility.getSupportStatus(1);
    }

    public boolean isSupportAuthCodeLength() {
        return qvDeviceAbility.getSupportStatus(11);
    }

    public boolean isSupportBatter() {
        return qvDeviceAbility.getSupportStatus(64);
    }

    public boolean isSupportCall() {
        return qvDeviceAbility.getSupportStatus(21);
    }

    public boolean isSupportCallHold() {
            return qvDeviceAbility.getSupportStatus(76);
    }

    public boolean isSupportCloudStorge() {
        return qvDeviceAbility.getSupportStatus(4);
    }

    public boolean isSupportCryDetection() {
        return qvDeviceAbility.getSupportStatus(30);
    }

    /**
     * Unlike its neighbours, this does not go through getSupportStatus but uses the wrapped
     * object's own data-rate check.
     */
    public boolean isSupportDataRate() {
        return qvDeviceAbility.isSupportDataRate();
    }

    public boolean isSupportDirectMode() {
        return qvDeviceAbility.getSupportStatus(23);
    }

    public boolean isSupportFishEyes() {
        return qvDeviceAbility.getSupportStatus(26);
    }

    public boolean isSupportFpsModify() {
        return qvDeviceAbility.getSupportStatus(17);
    }

    public boolean isSupportHangUp() {
        return qvDeviceAbility.getSupportStatus(18);
    }

    public boolean isSupportHumanDetection() {
        return qvDeviceAbility.getSupportStatus(31);
    }

    public boolean isSupportHumanTrace() {
        return qvDeviceAbility.getSupportStatus(35);
    }

    public boolean isSupportIndoorTalk() {
            return qvDeviceAbility.getSupportStatus(46);
    }

    public boolean isSupportInfraredLight() {
        return qvDeviceAbility.getSupportStatus(67);
    }

    public boolean isSupportLan() {
        return qvDeviceAbility.getSupportStatus(7);
    }
    public boolean isSupportLedLight() {
        return qvDeviceAbility.getSupportStatus(36);
    }

    public boolean isSupportMobileTracking() {
        return qvDeviceAbility.getSupportStatus(28);
    }

    public boolean isSupportModifyAttachmentName() {
        return qvDeviceAbility.getSupportStatus(77);
    }

    public boolean isSupportMotion() {
        return qvDeviceAbility.getSupportStatus(8);
    }

    public boolean isSupportMotionDetectionSensitivity() {
        return qvDeviceAbility.getSupportStatus(14);
    }

    public boolean isSupportMultiChannel() {
        return qvDeviceAbility.getSupportStatus(19);
    }

    public boolean isSupportNewAlarmSetting() {
        return qvDeviceAbility.getSupportStatus(81);
    }

    public boolean isSupportNoLoginShare() {
        return qvDeviceAbility.getSupportStatus(27);
    }

    public boolean isSupportPasswordSHA256() {
        return qvDeviceAbility.getSupportStatus(24);
    }

    public boolean isSupportPicture() {
        return qvDeviceAbility.getSupportStatus(9);
    }

    public boolean isSupportPir() {
        return qvDeviceAbility.getSupportStatus(65);
    }

    /**
     * Playback is offered if the device can record (index 10) or take pictures (index 9); neither
     * one alone is required.
     */
    public boolean isSupportPlayback() {
        return isSupportRecord() || isSupportPicture();
    }

    public boolean isSupportPreset() {
        return qvDeviceAbility.getSupportStatus(29);
    }

    public boolean isSupportPtz() {
        return qvDeviceAbility.getSupportStatus(3);
    }

    public boolean isSupportQrCodeUnlock() {
        return qvDeviceAbility.getSupportStatus(66);
    }

    public boolean isSupportRecord() {
        return qvDeviceAbility.getSupportStatus(10);
    }

    public boolean isSupportRecordDownload() {
            return qvDeviceAbility.getSupportStatus(83);
    }

    public boolean isSupportScreenRotate() {
        return qvDeviceAbility.getSupportStatus(25);
    }

    public boolean isSupportSharePermission() {
        return qvDeviceAbility.getSupportStatus(12);
    }

    public boolean isSupportSoundMessage() {
        return qvDeviceAbility.getSupportStatus(82);
    }

    public boolean isSupportStaticIp() {
        return qvDeviceAbility.getSupportStatus(22);
    }

    public boolean isSupportSummerTime() {
        return qvDeviceAbility.getSupportStatus(15);
    }

    /**
     * Inverted: when index 78 reports true this returns false, so a device whose index 78 is false
     * is treated as supporting time sync.
     */
    public boolean isSupportSyncTime() {
        return !qvDeviceAbility.getSupportStatus(78);
    }

    public boolean isSupportTamperAlarm() {
        return qvDeviceAbility.getSupportStatus(48);
    }

    public boolean isSupportTfCard() {
        return qvDeviceAbility.getSupportStatus(5);
    }

    public boolean isSupportTwoWayTalk() {
        return qvDeviceAbility.getSupportStatus(20);
    }

    public boolean isSupportUnlock() {
        return qvDeviceAbility.getSupportStatus(16);
    }

    public boolean isSupportVideoIn() {
        return qvDeviceAbility.getSupportStatus(0);
    }

    public boolean isSupportVideoPlan() {
        return qvDeviceAbility.getSupportStatus(13);
    }

    public boolean isSupportWifi() {
        return qvDeviceAbility.getSupportStatus(6);
    }

    public boolean isSupportWifiInfo() {
        return qvDeviceAbility.getSupportStatus(45);
    }

    public boolean isSupportZoneAlarm() {
        return qvDeviceAbility.getSupportStatus(34);
    }

    /**
     * Delegates entirely to the wrapped object and adds nothing of its own.
     */
    public void showInfo() {
        qvDeviceAbility.showInfo();
    }
}
