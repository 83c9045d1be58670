/*
 * Stores one login account's id, phone, token, password, remark and extra text, plus a checked
 * flag that is toggled separately from the stored fields.
 */
package com.cyrabex.android.model.member;

/**
 * 用户登陆记录
 */
public final class MemberRecord implements ClientRecord{
	private String accountId;
	private String phone;
	private String token;
	private String password;
	private String remark;
	private String extra;
	
	private boolean checked;
	
	public MemberRecord(String accountId, String phone, String token, String password, String remark, String extra) {
		this.accountId = accountId;
		this.phone = phone;
		this.token = token;
		this.password = password;
		this.remark = remark;
		this.extra = extra;
	}
	
	/**
	 * Short form used when no token is given: the token becomes the fixed placeholder string, and
	 * remark and extra become empty.
	 */
	public MemberRecord(String accountId,String phone,String password){
		this(accountId,phone,"deflaut12312312313123",password,"","");
	}
	
	public void setChecked(boolean check){
		checked = check;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public String getAccountId() {
		return accountId;
	}
	
	public String getPhone() {
		return phone;
	}

	/**
	 * Always 0, so every record sorts as equal.
	 */
	public int compareTo(Object another) {
		return 0;
	}

	public String getToken() {
		return token;
	}

	public String getPassword() {
		return password;
	}

	public String getExtra() {
		return extra;
	}

}
