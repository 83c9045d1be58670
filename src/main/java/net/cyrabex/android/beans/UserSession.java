/*
 * Mutable holder for the logged-in user, with a getter and setter per field. userId, userName and
 * qposStatus start as empty strings, the other strings start null, and the four flags start false.
 * Callers reading a fresh session must therefore allow for null on every string field except those
 * three.
 */
package net.cyrabex.android.beans;

/**
 * 当前登录的用户：登录成功时由登录结果填写，退出时清空。
 */
public class UserSession {

	/**
	 * The empty-string defaults let callers use equals on these fields without a null check,
	 * unlike the null-default fields below.
	 */
	private String userId = "";
	private String userName = "";
	private String password;
	private String userCode;
	private String groupId;
	private String merchantName;
	private String phone;
	private String realName;
	private String bankAccount;
	private String qposStatus = "";
	private String operatorId;
	private String operatorName;
	/**
	 * loggedIn, expired, readerDisabled and pwdChangeBlocked are independent flags; nothing here
	 * keeps them consistent with each other or with userId.
	 */
	private boolean loggedIn;
	private boolean expired;
	private boolean readerDisabled;
	private boolean pwdChangeBlocked;

	public String getUserId() {
		return userId;
	}

	/**
	 * Accepts null, which would undo the empty-string default.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getQposStatus() {
		return qposStatus;
	}

	public void setQposStatus(String qposStatus) {
		this.qposStatus = qposStatus;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Setting this to false does not clear the other fields, so whatever logs the user out must
	 * reset them itself.
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isReaderDisabled() {
		return readerDisabled;
	}

	public void setReaderDisabled(boolean readerDisabled) {
		this.readerDisabled = readerDisabled;
	}

	public boolean isPwdChangeBlocked() {
		return pwdChangeBlocked;
	}

	public void setPwdChangeBlocked(boolean pwdChangeBlocked) {
		this.pwdChangeBlocked = pwdChangeBlocked;
	}
}
