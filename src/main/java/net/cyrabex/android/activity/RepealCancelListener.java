/*
 * Closes the repeal screen when its dialog is cancelled, for example with the back key, instead of
 * leaving the screen open.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

final class RepealCancelListener implements DialogInterface.OnCancelListener {

	private final RepealActivity activity;

	RepealCancelListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
