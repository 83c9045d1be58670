/*
 * Button handler for a dialog that opens SwipeTrainDefaultActivity from the AcquiringActivity it
 * was built with. The acquiring screen is not finished, so it stays below the new screen on the
 * back stack.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.function.swipetrain.SwipeTrainDefaultActivity;

final class AcquiringSwipeTrainListener implements
		android.content.DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, SwipeTrainDefaultActivity.class);
		activity.startActivity(intent);
	}

	final AcquiringActivity activity;

	AcquiringSwipeTrainListener(AcquiringActivity activity) {
		super();
		this.activity = activity;
	}
}
