package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientAddSecondActionListener implements View.OnClickListener {
	final ClientAddFromSuccessResultActivity activity;

	ClientAddSecondActionListener(ClientAddFromSuccessResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards the click to showPhotoSourceDialog on the activity; nothing else happens here.
	 */
	public final void onClick(View view) {
		activity.showPhotoSourceDialog();
	}
}
