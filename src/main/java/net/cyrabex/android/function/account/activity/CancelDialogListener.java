/*
 * Dialog button handler that logs an analytics event and closes AccountEditActivity with finish()
 * alone, so no save call is made from here.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final AccountEditActivity activity;
	
	CancelDialogListener(AccountEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsHelper.onEvent(activity, "EDIT_DIALOG_CANCEL");
		activity.finish();
	}
}
