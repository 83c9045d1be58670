package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientEditActionClickListener implements View.OnClickListener {

	private final ClientEditActivity activity;
	
	ClientEditActionClickListener(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the photo source choice (camera or gallery) for the avatar.
	 */
	@Override
	public void onClick(View v) {
		ClientEditActivity.showPhotoChoiceDialog(activity);
	}

}
