/*
 * Click handler that ignores the clicked view and its stored activity, and only calls
 * finishNonMain on the application instance.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ClientAddExitListener implements View.OnClickListener {
	final ClientAddFromSuccessResultActivity activity;

	ClientAddExitListener(ClientAddFromSuccessResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		BaseApplication.instance.finishNonMain();
	}
}
