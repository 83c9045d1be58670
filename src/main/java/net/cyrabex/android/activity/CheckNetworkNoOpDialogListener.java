/*
 * Dialog click listener for CheckNetworkActivity whose onClick is empty, so the dialog's own
 * handling is the only effect of a press.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class CheckNetworkNoOpDialogListener implements
		DialogInterface.OnClickListener {

	final CheckNetworkActivity activity;

	CheckNetworkNoOpDialogListener(CheckNetworkActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
