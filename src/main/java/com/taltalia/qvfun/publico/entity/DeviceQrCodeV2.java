/*
 * Holds the four fields of a scanned QR code once Gson has filled them. There are no setters or
 * constructor, so values come only from deserialization, and a missing key stays null.
 */
package com.taltalia.qvfun.publico.entity;

/**
 * Second QR code format of a camera: a JSON object with one-letter keys, read with Gson.
 * a: the camera's hotspot name, u: its uid, c: its auth code, m: its model.
 */
public class DeviceQrCodeV2 {

    /**
     * The field names must match the JSON keys for Gson to fill them, so renaming a field stops
     * that key from being read.
     */
    private String a;
    private String u;
    private String c;
    private String m;

    public String getA() {
        return a;
    }

    public String getU() {
        return u;
    }

    public String getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    @Override
    public String toString() {
        return "DeviceQrCodeV2{" +
                "a='" + a + '\'' +
                ", u='" + u + '\'' +
                ", c='" + c + '\'' +
                ", m='" + m + '\'' +
                '}';
    }
}
