/*
 * Adds six string fields for a single entry on top of the code and message inherited from
 * BaseBean. Amount and date stay as received text, so any numeric or calendar handling belongs to
 * callers.
 */
package net.cyrabex.android.beans;

public final class ExtraItemBean extends BaseBean {

	private String label;
	/**
	 * No currency or decimal handling is applied: "12.50" and "12.5" are stored as two different
	 * values.
	 */
	private String amount;
	private String date;
	private String status;
	private String type;
	private String extra;

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

}
