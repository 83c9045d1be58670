/*
 * Back-button handler for AccountEditActivity: if the form reports a modification or otherChanged
 * is set, it logs an event and opens dialog 2 instead of leaving; otherwise it finishes at once.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class BackClickListener implements View.OnClickListener {
	
	final AccountEditActivity activity;

	BackClickListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isModified() || activity.otherChanged) {
			AnalyticsHelper.onEvent(activity, "EDIT_DIALOG");
			activity.showDialog(2);
		}else{
			activity.finish();
		}
	}

}
