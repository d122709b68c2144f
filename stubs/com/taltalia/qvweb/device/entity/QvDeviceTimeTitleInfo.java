/*
 * Stand-in for the camera maker's SDK: the time title (the clock drawn on the picture) of one
 * channel of a device (the app only passes it on).
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;

public class QvDeviceTimeTitleInfo implements Serializable {
}
