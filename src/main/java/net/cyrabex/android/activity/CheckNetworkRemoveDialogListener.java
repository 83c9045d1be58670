/*
 * Dialog click listener that calls removeDialog(2), discarding managed dialog 2 so that a later
 * showDialog(2) builds it anew.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class CheckNetworkRemoveDialogListener implements
		DialogInterface.OnClickListener {

	final CheckNetworkActivity activity;

	CheckNetworkRemoveDialogListener(CheckNetworkActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(2);
	}

}
