package com.gardazo.emv.l2.kernel;

import java.io.Serializable;

/**
 * A numeric code with its display name (transaction types, menu entries). Serializable, since a
 * TransType travels as an Intent extra.
 */
public class CodeNamePair implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int code;
	private final String name;

	public CodeNamePair(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * "code.name", the form the menus show.
	 */
	@Override
	public String toString() {
		return code + "." + name;
	}
}
