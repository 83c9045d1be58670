/*
 * Touch handler that holds the activity's autoPay flag to the press: a press sets it, buzzes and
 * starts the auto-pay task, and a release or cancel clears it.
 */
package net.cyrabex.android.activity;

import android.view.MotionEvent;
import android.view.View;

final class AcquiringTouchListener implements View.OnTouchListener {
	final AcquiringActivity activity;

	AcquiringTouchListener(AcquiringActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// autoPay stays true only between press and release or cancel.
			this.activity.autoPay = false;
			break;
		case MotionEvent.ACTION_DOWN:
			// autoPay is set before startAutoPayTask, so the flag is already true when the task is
			// started.
			this.activity.autoPay = true;
			AcquiringActivity.vibrateKey(this.activity);
			AcquiringActivity.startAutoPayTask(this.activity);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click and press handling
		// still run.
		return false;
	}
}
