/*
 * An activity base holding one public static, mutable currency code shared by all callers.
 */
package net.cyrabex.android.apis.payserver;

import net.cyrabex.android.base.BaseActivity;

public class Transaction extends BaseActivity {

	public static String currencyCode = "156";
	
}
