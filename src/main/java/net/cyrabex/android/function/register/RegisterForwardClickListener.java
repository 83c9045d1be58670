/*
 * Click listener that moves the activity's shared web view one step forward in its history.
 */
package net.cyrabex.android.function.register;

import android.view.View;

final class RegisterForwardClickListener implements View.OnClickListener {

	final RegisterWebPageActivity activity;

	RegisterForwardClickListener(RegisterWebPageActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.webView.goForward();
	}
}
