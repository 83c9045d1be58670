/*
 * Dialog button handler that starts LoginActivity from ReaderActivity and then calls finishAll on
 * BaseApplication.instance. The login start is issued first, while the reader activity is still
 * the launching context.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class ReaderLoginClickListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		BaseApplication.instance.finishAll();
	}

	final ReaderActivity activity;

	ReaderLoginClickListener(ReaderActivity activity) {
		super();
		this.activity = activity;
	}
}
