/*
 * Stand-in for the camera maker's SDK: a device's smart switches (detections and the warnings it
 * gives itself; the app only passes it on).
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

public class QvDeviceSmartSwitchInfo implements Serializable {
}
