/*
 * Holds a payment option's name, code and icon strings. Each starts as "", so getName and getIcon
 * return empty text rather than null until set.
 */
package net.cyrabex.android.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class PaymentMethod implements Parcelable {

	private String name = "";
	private String code = "";
	private String icon = "";

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public int describeContents() {
		// Reports that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
