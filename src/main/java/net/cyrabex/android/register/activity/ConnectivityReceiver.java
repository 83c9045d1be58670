/*
 * On each connectivity broadcast, sets activity.networkConnected from Utils.isNetworkAvailable.
 * The flag therefore tracks the most recent broadcast.
 */
package net.cyrabex.android.register.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.cyrabex.android.util.Utils;

/**
 * 网络连接变化时记下当前是否有网。
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	private final QfAccountSetting activity;

	ConnectivityReceiver(QfAccountSetting activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.networkConnected = Utils.isNetworkAvailable(context);
	}
}
