package com.gardazo.emv.l2.kernel.util;

import android.util.Log;

import gardazo.voicemodem.util;

/**
 * Debug helpers of the kernel.
 */
public class Util {

	/**
	 * Logs data as hex under the given tag.
	 */
	public static void debugHex(String tag, byte[] data) {
		Log.d(tag, util.byteArray2Hex(data));
	}
}
