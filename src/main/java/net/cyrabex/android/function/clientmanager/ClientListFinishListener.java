/*
 * View click handler that closes the client list screen by calling finish on its activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientListFinishListener implements View.OnClickListener {

	private final ClientListActivity activity;
	
	ClientListFinishListener(ClientListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
