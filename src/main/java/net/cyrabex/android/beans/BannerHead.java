/*
 * Carries one banner's display strings: title, subtitle, image, target and two action fields. Each
 * starts as the empty string, so a getter returns "" rather than null until a setter stores
 * something else, including null.
 */
package net.cyrabex.android.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Silences the lint check requiring a Parcelable to declare a static CREATOR field; this class
 * declares none.
 */
@SuppressLint("ParcelCreator")
public class BannerHead implements Parcelable {

	private String title = "";
	private String subtitle = "";
	private String imageUrl = "";
	private String targetUrl = "";
	private String actionText = "";
	private String actionUrl = "";

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getTargetUrl() {
		return targetUrl;
	}

	public final void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the flattened form contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}


	public final String getActionUrl() {
		return actionUrl;
	}

	public final void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public final void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

}
