/*
 * Stand-in for the camera maker's SDK: a device's network settings (the app only passes it on).
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

public class QvNetworkConfigInfo implements Serializable {
}
