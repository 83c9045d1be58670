/*
 * Focus handler that points extraEdit at confirmCardNumberEdit on gaining focus, so extraEdit
 * tracks whichever card field gained focus last.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CreditPaySecondFieldFocusListener implements View.OnFocusChangeListener {
	final CreditPayActivity activity;

	CreditPaySecondFieldFocusListener(CreditPayActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			this.activity.extraEdit = this.activity.confirmCardNumberEdit;
	}
}
