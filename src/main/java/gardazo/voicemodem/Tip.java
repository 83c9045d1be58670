/*
 * Static wrappers that log under the AppName tag, each doing nothing unless isTesting, which
 * starts true, is set.
 */
package gardazo.voicemodem;

import android.util.Log;

public class Tip {
	static String AppName = "VoiceModem";
	static Boolean isTesting = true;

	public static void a(int i) {
		if (isTesting)
			Log.d(AppName, Integer.toString(i));
	}

	public static void d(String info) {
		if (isTesting)
			Log.d(AppName, info);
	}

	/**
	 * Logs only e.toString(), without the stack trace.
	 */
	public static void e(Exception e) {
		if(isTesting)
			Log.e(AppName, e.toString());
	}

	public static void i(String info) {
		if (isTesting)
			Log.i(AppName, info);
	}

	public static void w(String info) {
		if (isTesting)
			Log.w(AppName, info);
	}
}
