/*
 * Stores a user profile as eight strings and one boolean flag. Each is written by a plain setter
 * and read back unchanged. The class is Serializable, so instances can be written with Java object
 * streams.
 */
package net.cyrabex.android.beans;

import java.io.Serializable;

public final class ProfileInfo implements Serializable {

	private String nickname;
	/**
	 * Defaults to false, so a profile counts as unverified until setVerified(true) is called.
	 */
	private boolean verified;
	private String city;
	private String email;
	private String signature;
	private String address;
	private String phone;
	/**
	 * Birthday is a plain string with no format enforced or parsed, so any text is accepted and
	 * comparing two birthdays compares strings.
	 */
	private String birthday;
	private String avatar;

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setVerified(boolean verified) {
		this.verified = verified;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final boolean isVerified() {
		return verified;
	}

	public final String getCity() {
		return city;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmail() {
		return email;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getAddress() {
		return address;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final String getSignature() {
		return signature;
	}

}
