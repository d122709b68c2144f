/*
 * Stand-in for the camera maker's SDK: what the cloud knows of the sub-devices (channels) attached
 * to a device.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QvDeviceAttachmentInfo implements Serializable {

    private String umid;
    private int cloudType;
    private boolean formService;
    private List<SubDevice> subDevices = new ArrayList<>();

    public QvDeviceAttachmentInfo() {
    }

    public QvDeviceAttachmentInfo(String umid, int cloudType) {
        this.umid = umid;
        this.cloudType = cloudType;
    }

    public String getUmid() {
        return umid;
    }

    /** True for what the cloud service returned, false for what the SDK made from the device itself. */
    public boolean isFormService() {
        return formService;
    }

    public void setSubDevices(List<SubDevice> subDevices) {
        this.subDevices = subDevices;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("QvDeviceAttachmentInfo{umid=").append(umid)
                .append(", cloudType=").append(cloudType).append(", fromService=").append(formService)
                .append(", subDevices=[");
        if (subDevices != null) {
            for (int i = 0; i < subDevices.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(subDevices.get(i));
            }
        }
        return sb.append("]}").toString();
    }

    /** One channel: its number (from 1), name, online status. */
    public static class SubDevice implements Serializable {
        private int channel;
        private String name;
        private int status;

        public SubDevice() {
        }

        public SubDevice(int channel, String name, int status) {
            this.channel = channel;
            this.name = name;
            this.status = status;
        }

        @Override
        public String toString() {
            return "{channel=" + channel + ", name=" + name + ", status=" + status + "}";
        }
    }
}
