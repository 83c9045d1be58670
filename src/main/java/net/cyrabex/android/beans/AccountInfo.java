/*
 * Holds a bank account record as six independent string fields. Each setter stores its argument
 * unchanged and each getter returns it, with no validation, trimming or formatting, so every field
 * reads null until it is set.
 */
package net.cyrabex.android.beans;

public final class AccountInfo {

	private String bankName;
	/**
	 * Kept as a String, so leading zeros and any separators in the number survive exactly as they
	 * were passed in.
	 */
	private String accountNumber;
	private String accountHolder;
	private String branchName;
	private String phoneNumber;
	private String idNumber;

	public final String getBankName() {
		return bankName;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final String getAccountNumber() {
		return accountNumber;
	}

	public final void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public final String getAccountHolder() {
		return accountHolder;
	}

	public final void setAccountHolder(String accountHolder) {
		this.accountHolder = accountHolder;
	}

	public final String getBranchName() {
		return branchName;
	}

	public final void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final String getIdNumber() {
		return idNumber;
	}

	public final void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

}
