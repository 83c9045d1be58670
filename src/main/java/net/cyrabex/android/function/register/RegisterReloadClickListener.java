/*
 * Click listener that reloads the page currently shown in the activity's shared web view.
 */
package net.cyrabex.android.function.register;

import android.view.View;

final class RegisterReloadClickListener implements View.OnClickListener {

	final RegisterWebPageActivity activity;

	RegisterReloadClickListener(RegisterWebPageActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.webView.reload();
	}
}
