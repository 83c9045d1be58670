/*
 * Dialog button handler with an empty body, so a press changes no app state and only the dialog's
 * own handling applies.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class QposTypeDismissListener implements DialogInterface.OnClickListener {
	final ChooseQPOSTypeActivity activity;

	QposTypeDismissListener(ChooseQPOSTypeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
