/*
 * Dialog button listener that, for any button, starts LoginActivity from the training activity and
 * then calls finishAll on the application instance.
 */
package net.cyrabex.android.function.swipetrain;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class SwipeTrainLoginDialogListener implements
		android.content.DialogInterface.OnClickListener {
	
	final SwipeTrainActivity activity;

	SwipeTrainLoginDialogListener(SwipeTrainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		BaseApplication.instance.finishAll();
	}
}
