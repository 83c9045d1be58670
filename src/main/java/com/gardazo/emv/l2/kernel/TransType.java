/*
 * A code and name pair, shown as "code.name" and parsed back into a registered constant.
 */
package com.gardazo.emv.l2.kernel;

public class TransType extends CodeNamePair {
	public static final String SPLIT_CHAR ="."; 
	public static final String SPLIT_CHAR_REG ="\\."; 
	public TransType(int code, String name) {
		super(code, name);
	}
	/**
	 * Only the text before the first dot counts: "3.x" gives code 3, which is CASH.
	 */
	public static TransType parserDisplayLabel(String label) {
		String[] split = label.split(SPLIT_CHAR_REG);
		return TransTypes.getTransTypeByCode(Integer.parseInt(split[0]));
	}
	public String toDisplayLabel() {
		return getCode() + SPLIT_CHAR + getName();
	}
}
