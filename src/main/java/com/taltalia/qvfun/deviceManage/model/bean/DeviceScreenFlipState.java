/*
 * Carries one int value across an Android Parcel, where writeToParcel writes it as a single int
 * and the Parcel constructor reads it back, so any field added later must be written and read in
 * the same order.
 */
package com.taltalia.qvfun.deviceManage.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceScreenFlipState implements Parcelable {
    /**
     * Private and only assigned by the Parcel constructor, so an instance built with the
     * no-argument constructor holds 0.
     */
    private int value;
    public static final Creator<DeviceScreenFlipState> CREATOR = new Creator<DeviceScreenFlipState>() {
        @Override
        public DeviceScreenFlipState createFromParcel(Parcel in) {
            return new DeviceScreenFlipState(in);
        }

        @Override
        public DeviceScreenFlipState[] newArray(int size) {
            return new DeviceScreenFlipState[size];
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

    public DeviceScreenFlipState() {
    }

    protected DeviceScreenFlipState(Parcel in) {
        this.value = in.readInt();
    }

}
