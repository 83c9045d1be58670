/*
 * Describes one grid cell with eight string fields: title, subtitle, icon, target, label, badge,
 * action and extra. Each field starts as the empty string, so a getter returns "" rather than null
 * until a setter stores another value, which may itself be null.
 */
package net.cyrabex.android.beans;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suppresses the lint warning for the static CREATOR field that Parcelable classes normally
 * provide; none is declared here.
 */
@SuppressLint("ParcelCreator")
public class GridInfo implements Parcelable {

	private String title = "";
	private String subtitle = "";
	private String iconUrl = "";
	private String targetUrl = "";
	private String label = "";
	private String badge = "";
	private String actionUrl = "";
	private String extra = "";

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

	public final String getIconUrl() {
		return iconUrl;
	}

	/**
	 * The parameter is named url, but it is stored into iconUrl, which getIconUrl returns.
	 */
	public final void setIconUrl(String url) {
		this.iconUrl = url;
	}

	public final String getTargetUrl() {
		return targetUrl;
	}

	public final void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public final String getLabel() {
		return label;
	}

	public final String getBadge() {
		return badge;
	}

	public final String getActionUrl() {
		return actionUrl;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setBadge(String badge) {
		this.badge = badge;
	}

	public final void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}

}
