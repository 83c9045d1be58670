/*
 * Holds four configuration strings, each initialised to the empty string. Setters replace them
 * exactly as given, with no validation, and getAppKey returns the stored key.
 */
package net.cyrabex.android.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class MerchantConfig implements Parcelable {

	private String appKey = "";
	private String merchantId = "";
	private String secret = "";
	private String environment = "";

	public final String getAppKey() {
		return appKey;
	}

	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final void setSecret(String secret) {
		this.secret = secret;
	}

	public final void setEnvironment(String environment) {
		this.environment = environment;
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcelled contents include no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
