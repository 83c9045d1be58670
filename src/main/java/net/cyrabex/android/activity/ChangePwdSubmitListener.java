/*
 * Submit-button handler that hands each click to the static ChangePwdActivity.submit together with
 * its activity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ChangePwdSubmitListener implements View.OnClickListener {

	final ChangePwdActivity activity;

	ChangePwdSubmitListener(ChangePwdActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		ChangePwdActivity.submit(activity);
	}

}
