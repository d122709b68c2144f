/*
 * Stand-in for the camera maker's SDK: one recording schedule entry of a device: on which weekdays and between which times it records (the app only passes it on).
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

public class QvDeviceVideoProgramInfo implements Serializable {
}
