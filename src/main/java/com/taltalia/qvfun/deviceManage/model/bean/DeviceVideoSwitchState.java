/*
 * Carries one int value across an Android Parcel, where writeToParcel writes it as a single int
 * and the Parcel constructor reads it back, so any field added later must be written and read in
 * the same order.
 */
package com.taltalia.qvfun.deviceManage.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceVideoSwitchState implements Parcelable {
    private int value;

    public static final Creator<DeviceVideoSwitchState> CREATOR = new Creator<DeviceVideoSwitchState>() {
        @Override
        public DeviceVideoSwitchState createFromParcel(Parcel in) {
            return new DeviceVideoSwitchState(in);
        }

        @Override
        public DeviceVideoSwitchState[] newArray(int size) {
            return new DeviceVideoSwitchState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    public DeviceVideoSwitchState() {
    }

    /**
     * Reads exactly one int, matching the single writeInt in writeToParcel, while a default-built
     * instance keeps value at 0.
     */
    protected DeviceVideoSwitchState(Parcel in) {
        this.value = in.readInt();
    }
}
