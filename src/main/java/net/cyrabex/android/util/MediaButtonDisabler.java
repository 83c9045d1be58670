/*
 * Blocks headset media-button presses: one shared receiver is registered for the media-button
 * broadcast at top priority and aborts it, so lower-priority receivers do not get it.
 */
package net.cyrabex.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏蔽耳机线控按键
 * 
 */
public class MediaButtonDisabler extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		this.abortBroadcast();
	}

	private final static BroadcastReceiver receiver = new MediaButtonDisabler();

	public static void register(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, filter);
	}

	public static void unregister(Context context) {
		// Throws if this shared receiver is not currently registered with the context.
		context.unregisterReceiver(receiver);
	}
}
