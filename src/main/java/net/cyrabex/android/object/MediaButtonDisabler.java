/*
 * Swallows media button presses while registered. register() installs one shared receiver for
 * ACTION_MEDIA_BUTTON at the highest priority. onReceive then aborts the ordered broadcast, so
 * receivers of lower priority never get it. unregister must receive a context on which register
 * was called.
 */
package net.cyrabex.android.object;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MediaButtonDisabler extends BroadcastReceiver {

	/**
	 * The single static instance lets unregister remove the exact object that register installed.
	 */
	private static final BroadcastReceiver receiver = new MediaButtonDisabler();

	public static void register(final Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, filter);
	}

	public static void unregister(final Context context) {
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.abortBroadcast();
	}
}
