package com.taltalia.qvfun.publico.entity;

/**
 * Second QR code format of a camera: a JSON object with one-letter keys, read with Gson.
 * a: the camera's hotspot name, u: its uid, c: its auth code, m: its model.
 */
public class DeviceQrCodeV2 {

    private String a;
    private String u;
    private String c;
    private String m;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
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
