/*
 * Click handler that only finishes ChooseBondBlueActivity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ChooseBondBlueCloseListener implements View.OnClickListener {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueCloseListener(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
