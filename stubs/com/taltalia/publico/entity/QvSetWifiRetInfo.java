/*
 * Stand-in for the camera maker's SDK: a device's answer when it was given Wi-Fi credentials
 * (the app reads nothing from it but the result code).
 */
package com.taltalia.publico.entity;

public class QvSetWifiRetInfo {
}
