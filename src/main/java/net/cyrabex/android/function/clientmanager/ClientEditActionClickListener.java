package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientEditActionClickListener implements View.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditActionClickListener(ClientEditActivity paramClientEditActivity) {
		activity = paramClientEditActivity;
	}
	
	/**
	 * Goes through ClientEditActivity.confirmExit instead of finishing directly.
	 */
	@Override
	public void onClick(View v) {
		ClientEditActivity.confirmExit(activity);
	}

}
