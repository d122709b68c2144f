/*
 * Stand-in for the camera maker's SDK: one alarm (arming) schedule entry of a device: on which weekdays and between which times alarms are raised (the app only passes it on).
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

public class QvDeviceAlarmProgramInfo implements Serializable {
}
