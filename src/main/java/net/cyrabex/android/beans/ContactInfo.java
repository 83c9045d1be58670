/*
 * Stores a contact's name, phone, email and company as plain strings. Each setter stores its
 * argument as given, and each getter returns it. Every field is null until set, and phone and
 * email get no format checks.
 */
package net.cyrabex.android.beans;

public final class ContactInfo {

	private String name;
	private String phone;
	private String email;
	private String company;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

}
