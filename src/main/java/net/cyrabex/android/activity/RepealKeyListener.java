/*
 * Submits the password when Enter is pressed down. Returning false lets the view still process
 * every key, Enter included, as usual.
 */
package net.cyrabex.android.activity;

import android.view.KeyEvent;
import android.view.View;

final class RepealKeyListener implements View.OnKeyListener {

	private final RepealActivity activity;

	RepealKeyListener(RepealActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				RepealActivity.submitPassword(activity);
				break;
			}
		}

		return false;
	}
}
