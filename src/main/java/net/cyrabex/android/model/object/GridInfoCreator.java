/*
 * Rebuilds GridInfo objects from a Parcel for the Parcelable framework, and makes typed GridInfo
 * arrays whose slots start as null.
 */
package net.cyrabex.android.model.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 读回 GridInfo：与 writeToParcel 同序读 code、unit、amount、description、value。
 */
final class GridInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        GridInfo info = new GridInfo();
        // Reads are positional and all five are strings. Swapping two lines would put values into
        // the wrong setters without any error.
        info.setCode(parcel.readString());
        info.setUnit(parcel.readString());
        info.setAmount(parcel.readString());
        info.setDescription(parcel.readString());
        info.setValue(parcel.readString());
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GridInfo[size];
    }
}
