/*
 * Save button handler that hands the edit activity to ClientEditActivity.submit, which does the
 * submission work.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientEditSubmitClickListener implements View.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditSubmitClickListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ClientEditActivity.submit(activity);
	}

}
