/*
 * Posts a message with what 2 to the activity's handler for every broadcast it receives, ignoring
 * the intent's contents and result code, so the counting happens on the handler's thread.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class GroupSmsSendReceiver extends BroadcastReceiver {

	final GroupSmsSendActivity activity;
	
	GroupSmsSendReceiver(final GroupSmsSendActivity activity) {

		this.activity = activity;
		
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);

	}
	
}
