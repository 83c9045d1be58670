/*
 * Click handler that opens CheckNetworkActivity's managed dialog with id 2 through showDialog.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CheckNetworkDialogTwoListener implements View.OnClickListener {

	final CheckNetworkActivity activity;

	CheckNetworkDialogTwoListener(CheckNetworkActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(2);
	}

}
