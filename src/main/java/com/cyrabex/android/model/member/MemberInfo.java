/*
 * Plain serializable holder for a member's name, phone, card id and birthday, used as the element
 * type of the birthday list whose size the reminder notification reports.
 */
package com.cyrabex.android.model.member;

public final class MemberInfo implements ClientRecord {
	private String memberName;
	private String phone;
	private String cardId;
	private String birthday;
	
	public String getMemberName() {
		return this.memberName;
	}
	
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	
	public String getPhone() {
		return this.phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	
	public String getBirthday() {
		return this.birthday;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * All instances compare equal, so ordering carries no information.
	 */
	@Override
	public int compareTo(Object o) {
		return 0;
	}

}
