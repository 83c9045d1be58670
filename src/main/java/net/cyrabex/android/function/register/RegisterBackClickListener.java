/*
 * Click listener that moves the activity's shared web view one step back in its history.
 */
package net.cyrabex.android.function.register;

import android.view.View;

final class RegisterBackClickListener implements View.OnClickListener {

	final RegisterWebPageActivity activity;

	RegisterBackClickListener(RegisterWebPageActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.webView.goBack();
	}
}
