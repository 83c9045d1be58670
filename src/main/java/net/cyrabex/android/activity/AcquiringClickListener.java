/*
 * Click handler for the acquiring screen. It always gives key feedback through vibrateKey, and it
 * starts decimal input only when the activity's inputStage is not 0.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AcquiringClickListener implements View.OnClickListener {
	final AcquiringActivity activity;

	AcquiringClickListener(AcquiringActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AcquiringActivity.vibrateKey(this.activity);
		if (this.activity.inputStage != 0) AcquiringActivity.startDecimalInput(this.activity);
	}
}
