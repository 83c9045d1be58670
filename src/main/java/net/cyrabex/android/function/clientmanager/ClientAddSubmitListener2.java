/*
 * Click handler that passes every click straight to the activity's submitClient, whatever view was
 * clicked.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientAddSubmitListener2 implements View.OnClickListener {
	final ClientAddFromSuccessResultActivity activity;

	ClientAddSubmitListener2(ClientAddFromSuccessResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.submitClient();
	}
}
