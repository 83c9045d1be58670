/*
 * Click handler that delegates to CheckNetworkActivity.handleExit; the clicked view itself is not
 * used.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CheckNetworkRetryClickListener implements View.OnClickListener {

	final CheckNetworkActivity activity;

	CheckNetworkRetryClickListener(CheckNetworkActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.handleExit();

	}
}
