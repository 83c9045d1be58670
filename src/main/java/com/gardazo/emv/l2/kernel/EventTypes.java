/*
 * Integer event codes for amount request, display, EMV completion and PIN entry.
 */
package com.gardazo.emv.l2.kernel;

public class EventTypes {
	public static final int GET_TRANSAMT = 1;

	public static final int DISPLAY = 2;

	public static final int EMV_COMPLETE = 3;

	public static final int GET_PIN = 4;

}
