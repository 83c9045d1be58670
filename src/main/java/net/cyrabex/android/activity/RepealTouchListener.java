/*
 * Touch handler that, when the finger lifts, hides the soft keyboard shown for the password input
 * and then closes the repeal screen.
 */
package net.cyrabex.android.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RepealTouchListener implements View.OnTouchListener {

	private final RepealActivity activity;

	RepealTouchListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
			activity.finish();
			break;
		}
		// Returning true for ACTION_DOWN is what keeps the later ACTION_UP coming to this
		// listener.
		return true;
	}
}
