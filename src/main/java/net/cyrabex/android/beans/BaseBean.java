/*
 * Two public string fields, code and message, which the item beans inherit.
 */
package net.cyrabex.android.beans;

public class BaseBean {

	public String code;
	public String message;

}
