/*
 * Focus handler that points the activity's extraEdit at cardNumberEdit when a view gains focus.
 * Losing focus leaves extraEdit unchanged.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPayFirstFieldFocusListener implements View.OnFocusChangeListener {
	final CreditPayActivity activity;

	CreditPayFirstFieldFocusListener(CreditPayActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			this.activity.extraEdit = this.activity.cardNumberEdit;
	}
}
