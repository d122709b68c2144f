/*
 * Carries the values the device adding screens pass to each other under the "result" extra: access
 * point name and password, uid, auth code, name and type. It implements Parcelable by writing six
 * strings in a fixed order and reading them back in that same order. Reordering either side shifts
 * values into the wrong fields.
 */
package com.taltalia.qvfun.device.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceAddInfo implements Parcelable {

    private String apName;
    private String apPassword;

    private String uid;
    private String authCode;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * This field is declared after its accessors but is still written and read last in the parcel.
     */
    private String type;

    public DeviceAddInfo() {

    }

    /**
     * Reads must follow exactly the order used in writeToParcel: apName, apPassword, uid,
     * authCode, name, type.
     */
    protected DeviceAddInfo(Parcel in) {
        apName = in.readString();
        apPassword = in.readString();
        uid = in.readString();
        authCode = in.readString();
        name = in.readString();
        type = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to size arrays of
     * them.
     */
    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };

    /**
     * Leaves apName, apPassword and type null; Parcel writeString and readString carry null
     * through unchanged.
     */
    public DeviceAddInfo(String uid, String authCode, String name) {
        this.uid = uid;
        this.authCode = authCode;
        this.name = name;
    }


    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DeviceAddInfo{" +
                "apName='" + apName + '\'' +
                ", apPassword='" + apPassword + '\'' +
                ", uid='" + uid + '\'' +
                ", authCode='" + authCode + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apName);
        dest.writeString(apPassword);
        dest.writeString(uid);
        dest.writeString(authCode);
        dest.writeString(name);
        dest.writeString(type);
    }
}
