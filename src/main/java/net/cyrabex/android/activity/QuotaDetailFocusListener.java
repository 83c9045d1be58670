/*
 * Opens the activity's date picker whenever the watched view gains focus; losing focus does
 * nothing.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QuotaDetailFocusListener implements View.OnFocusChangeListener {
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			QuotaDetailActivity.showDatePicker(activity);
	}

	final QuotaDetailActivity activity;

	QuotaDetailFocusListener(QuotaDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
