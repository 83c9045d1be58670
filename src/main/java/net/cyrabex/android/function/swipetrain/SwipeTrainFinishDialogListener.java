/*
 * Dialog button listener whose only action, for any button, is finishing the training activity.
 */
package net.cyrabex.android.function.swipetrain;

import android.content.DialogInterface;

final class SwipeTrainFinishDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final SwipeTrainActivity activity;

	SwipeTrainFinishDialogListener(SwipeTrainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
