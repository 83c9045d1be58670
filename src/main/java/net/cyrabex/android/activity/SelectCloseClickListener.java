/*
 * Finishes the input-method selection activity when tapped.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class SelectCloseClickListener implements View.OnClickListener {
	
	SelectCloseClickListener(TrsAccountSelectInputMethodActivity act) {
		activity = act;
	}
	
	final TrsAccountSelectInputMethodActivity activity;

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
