/*
 * Dialog button listener that ignores which button was pressed and finishes the training activity.
 */
package net.cyrabex.android.function.swipetrain;

import android.content.DialogInterface;

final class SwipeTrainExitDialogListener implements
		android.content.DialogInterface.OnClickListener {
	
	final SwipeTrainActivity activity;

	SwipeTrainExitDialogListener(SwipeTrainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
