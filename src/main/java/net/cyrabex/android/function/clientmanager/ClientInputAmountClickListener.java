/*
 * View click handler that passes its amount-entry activity to ClientInputAmountActivity.submit,
 * which performs the submission.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientInputAmountClickListener implements View.OnClickListener {

	private final ClientInputAmountActivity activity;
	
	ClientInputAmountClickListener(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ClientInputAmountActivity.submit(activity);
	}

}
