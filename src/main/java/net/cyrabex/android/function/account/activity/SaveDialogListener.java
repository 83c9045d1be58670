/*
 * Dialog button handler that logs an analytics event and then calls AccountEditActivity.save().
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;

import net.cyrabex.android.util.AnalyticsHelper;

final class SaveDialogListener implements DialogInterface.OnClickListener {
	
	final AccountEditActivity activity;

	SaveDialogListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AnalyticsHelper.onEvent(activity, "EDIT_DIALOG_SAVE");
		activity.save();
	}
}
