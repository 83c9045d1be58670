/*
 * Pairs a menu code with its name by passing both to CodeNamePair.
 */
package com.gardazo.emv.l2.kernel.ui;

import com.gardazo.emv.l2.kernel.CodeNamePair;

public class MenuCodeName extends CodeNamePair {

	public MenuCodeName(int code, String name) {
		super(code, name);
		
	}
	
}
