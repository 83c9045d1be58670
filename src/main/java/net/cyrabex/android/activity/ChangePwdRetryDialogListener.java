/*
 * Dialog click listener with the same body as ChangePwdLoginDialogListener: it starts
 * LoginActivity from ChangePwdActivity and then calls finishNonMain, whichever button was pressed.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class ChangePwdRetryDialogListener implements
		DialogInterface.OnClickListener {

	final ChangePwdActivity activity;

	ChangePwdRetryDialogListener(ChangePwdActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        BaseApplication.instance.finishNonMain();
	}
}
