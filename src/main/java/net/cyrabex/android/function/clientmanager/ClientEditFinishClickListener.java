/*
 * View click handler that closes the client edit screen by calling finish on its
 * ClientEditActivity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientEditFinishClickListener implements View.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditFinishClickListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
