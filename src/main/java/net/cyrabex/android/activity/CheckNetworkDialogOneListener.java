/*
 * Click handler that opens CheckNetworkActivity's managed dialog with id 1 through showDialog.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CheckNetworkDialogOneListener implements View.OnClickListener {

	final CheckNetworkActivity activity;

	CheckNetworkDialogOneListener(CheckNetworkActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(1);
	}

}
