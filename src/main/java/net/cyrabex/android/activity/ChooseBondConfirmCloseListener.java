/*
 * Click handler that only finishes ChooseBondConfirmActivity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ChooseBondConfirmCloseListener implements View.OnClickListener {

	final ChooseBondConfirmActivity activity;

	ChooseBondConfirmCloseListener(ChooseBondConfirmActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
