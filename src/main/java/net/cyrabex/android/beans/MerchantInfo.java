/*
 * Holds a merchant's profile as strings plus a list of link maps, and normalises missing text when
 * it is read. Most getters for the text fields return the empty string when the stored value is
 * null or exactly the text "null", so callers can display the result without a null check. This
 * cleanup happens only in getters. Setters store whatever they receive, and toString prints the
 * raw fields.
 */
package net.cyrabex.android.beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Written with Java serialization, which includes the links list and its maps, so those must be
 * serializable implementations or writing throws NotSerializableException.
 */
public final class MerchantInfo implements Serializable {

	private String userid;
	private String cellnum;
	private String province;
	private String city;
	private String address;
	private String keyword;
	private String notice;
	private String memberNotice;
	private String outno;
	private String backgroundURL;
	private String bgPath;
	private String headURL;
	private String headPath;
	private String shopHours;
	private String shopIntro;
	private String status;
	private String createTime;
	private String updateTime;
	private String longitude;
	private String latitude;
	private String privilege;
	/**
	 * Each element is a string-to-string map. The getter returns this same list, so any change a
	 * caller makes through it alters this object.
	 */
	private List<Map<String, String>> links;

	public final List<Map<String, String>> getLinks() {
		return links;
	}

	public final void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public final void setLinks(List<Map<String, String>> links) {
		this.links = links;
	}

	/**
	 * Unlike the cleaned-up getters, this returns the stored value as-is, so the result can be
	 * null or "null".
	 */
	public final String getPrivilege() {
		return privilege;
	}

	public final void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}

	public final String getBgPath() {
		// The null check has to come first, because calling equals on a null field would throw
		// NullPointerException. Example: after setBgPath("null") this returns "", and after
		// setBgPath("/a/b.png") it returns "/a/b.png".
		if (bgPath != null && !bgPath.equals("null")) {
			return bgPath;
		} else {
			return "";
		}
	}

	public final void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public final String getHeadPath() {
		if (headPath != null && !headPath.equals("null")) {
			return headPath;
		} else {
			return "";
		}
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getCreateTime() {
		// The comparison is case-sensitive, so "NULL" or " null" pass through unchanged; only the
		// exact lowercase text is mapped to "".
		if (createTime != null && !createTime.equals("null")) {
			return createTime;
		} else {
			return "";
		}
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getBackgroundURL() {
		if (backgroundURL != null && !backgroundURL.equals("null")) {
			return backgroundURL;
		} else {
			return "";
		}
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getHeadURL() {
		if (headURL != null && !headURL.equals("null")) {
			return headURL;
		} else {
			return "";
		}
	}

	public final void setOutno(String outno) {
		this.outno = outno;
	}

	public final String getCellnum() {
		// A stored empty string also comes back as "", the same result as the null cases, so
		// callers cannot tell an unset value from a blank one.
		if (cellnum != null && !cellnum.equals("null")) {
			return cellnum;
		} else {
			return "";
		}
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getProvince() {
		if (province != null && !province.equals("null")) {
			return province;
		} else {
			return "";
		}
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getCity() {
		if (city != null && !city.equals("null")) {
			return city;
		} else {
			return "";
		}
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getAddress() {
		if (address != null && !address.equals("null")) {
			return address;
		} else {
			return "";
		}
	}

	public final void setUserid(String userid) {
		this.userid = userid;
	}

	public final String getNotice() {
		if (notice != null && !notice.equals("null")) {
			return notice;
		} else {
			return "";
		}
	}

	public final void setBackgroundURL(String backgroundURL) {
		this.backgroundURL = backgroundURL;
	}

	public final String getShopIntro() {
		if (shopIntro != null && !shopIntro.equals("null")) {
			return shopIntro;
		} else {
			return "";
		}
	}

	public final void setHeadURL(String headURL) {
		this.headURL = headURL;
	}

	public final String getShopHours() {
		if (shopHours != null && !shopHours.equals("null")) {
			return shopHours;
		} else {
			return "";
		}
	}

	public final void setCellnum(String cellnum) {
		this.cellnum = cellnum;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * Returns the raw field, with no substitution for null or "null".
	 */
	public final String getMemberNotice() {
		return memberNotice;
	}

	public final void setMemberNotice(String memberNotice) {
		this.memberNotice = memberNotice;
	}

	public final void setShopIntro(String shopIntro) {
		this.shopIntro = shopIntro;
	}

	public final void setShopHours(String shopHours) {
		this.shopHours = shopHours;
	}

	@Override
	public final String toString() {
		// Concatenates the raw fields, not the getter results, so a null field prints as null here
		// while its getter returns "". The links list prints through its own toString.
		return "MerchantInfo [userid=" + userid + ", cellnum=" + cellnum + ", province=" + province + ", city=" + city + ", address=" + address + ", keyword=" + keyword + ", notice=" + notice + ", outno="
				+ outno + ", backgroundURL=" + backgroundURL + ", bgPath=" + bgPath + ", headURL=" + headURL + ", headPath=" + headPath + ", shopHours=" + shopHours + ", shopIntro=" + shopIntro + ", status="
				+ status + ", createTime=" + createTime + ", updateTime=" + updateTime + ", longitude=" + longitude + ", latitude=" + latitude + ", privilege=" + privilege + ", links=" + links + "]";
	}

}
