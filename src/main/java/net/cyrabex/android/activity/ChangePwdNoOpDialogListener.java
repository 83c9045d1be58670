/*
 * Dialog click listener for ChangePwdActivity whose onClick is empty, so the dialog's own handling
 * is the only effect of a press.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class ChangePwdNoOpDialogListener implements
		DialogInterface.OnClickListener {

	final ChangePwdActivity activity;

	ChangePwdNoOpDialogListener(ChangePwdActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
