/*
 * Plain mutable holder with a getter and setter per field. code starts at 0, so an unset result
 * reads as success, while message and detail stay null.
 */
package net.cyrabex.android.beans;

/**
 * IC 卡交易的结果：code 0 成功，1 失败，2 需冲正；message/detail 为提示文字。
 */
public class PayResult {

	private int code;
	private String message;
	private String detail;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
