/*
 * Records one settlement as ten strings: payee, bank details, amount, expected and actual pay
 * dates, status, an identifier and a period range. Setters store values unchanged. Nothing checks
 * that periodStart precedes periodEnd or that payAmount is numeric.
 */
package net.cyrabex.android.beans;

public final class SettlementInfo {

	private String name;
	private String bankName;
	private String bankAccount;
	/**
	 * Kept as text, so "100.00" comes back exactly as stored, trailing zeros included.
	 */
	private String payAmount;
	private String expectDate;
	private String payDate;
	private String status;
	private String accountTimeId;
	private String periodStart;
	private String periodEnd;

	public final String getPayAmount() {
		return payAmount;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getExpectDate() {
		return expectDate;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final String getStatus() {
		return status;
	}

	public final void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public final String getPeriodStart() {
		return periodStart;
	}

	public final void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public final String getPeriodEnd() {
		return periodEnd;
	}

	public final void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

	public final String getAccountTimeId() {
		return accountTimeId;
	}

	public final void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setPeriodStart(String periodStart) {
		this.periodStart = periodStart;
	}

	public final void setPeriodEnd(String periodEnd) {
		this.periodEnd = periodEnd;
	}

	public final void setAccountTimeId(String accountTimeId) {
		this.accountTimeId = accountTimeId;
	}

	@Override
	public final String toString() {
		// The labels are fixed literals, not taken from the class or field names. Renaming a field
		// leaves this output unchanged, and some keys differ in case from their fields, such as
		// bankname for bankName.
		return "QingsuanInfoBean [name=" + name + ", bankname=" + bankName + ", bankaccount=" + bankAccount + ", payamt=" + payAmount + ", expectdate=" + expectDate + ", paydate=" + payDate + ", status="
				+ status + ", accountTimeId=" + accountTimeId + ", periodStart=" + periodStart + ", periodEnd=" + periodEnd + "]";
	}


	public final String getPayDate() {
		return payDate;
	}
}
