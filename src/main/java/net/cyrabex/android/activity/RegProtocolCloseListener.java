/*
 * Click handler that closes the protocol screen by finishing its activity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class RegProtocolCloseListener implements View.OnClickListener {

	private final RegProtocolActivity activity;

	RegProtocolCloseListener(RegProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
