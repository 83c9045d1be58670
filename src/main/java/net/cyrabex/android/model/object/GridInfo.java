/*
 * Holds seven string fields, each starting as an empty string, with getters, setters and
 * Parcelable support. The static CREATOR is the factory that the Android Parcelable contract uses
 * to rebuild instances from a parcel, so the order in which it reads must match writeToParcel.
 */
package net.cyrabex.android.model.object;

import android.os.Parcel;
import android.os.Parcelable;

public class GridInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GridInfoCreator();

    private String title;

    String description;

    private String subtitle;

    String value;

    String code;

    String unit;

    String amount;

    /**
     * Fields start as empty strings rather than null, so getters return "" until a setter runs;
     * setters store whatever they are given, null included.
     */
    public GridInfo() {
        title = "";
        description = "";
        subtitle = "";
        value = "";
        code = "";
        unit = "";
        amount = "";
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final String getCode() {
        return code;
    }

    public final void setSubtitle(String s) {
        subtitle = s;
    }

    public final String getUnit() {
        return unit;
    }

    public final void setCode(String s) {
        code = s;
    }

    public final String getAmount() {
        return amount;
    }

    public final void setUnit(String s) {
        unit = s;
    }

    public final String getDescription() {
        return description;
    }

    public final void setAmount(String s) {
        amount = s;
    }

    public final String getValue() {
        return value;
    }

    public final void setDescription(String s) {
        description = s;
    }

    public final void setValue(String s) {
        value = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings in a fixed order: code, unit, amount, description, value. Title and
     * subtitle are not written, so anything reading the parcel must expect exactly these five in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(unit);
        parcel.writeString(amount);
        parcel.writeString(description);
        parcel.writeString(value);
    }
}
