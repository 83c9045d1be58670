package net.cyrabex.android.activity;

import android.view.View;

final class QuotaDetailFocusListener implements View.OnFocusChangeListener {
	public final void onFocusChange(View view, boolean flag) {
		// Acts only when focus is gained, never when it is lost.
		if (flag)
			QuotaDetailActivity.showDatePicker(activity);
	}

	final QuotaDetailActivity activity;

	QuotaDetailFocusListener(QuotaDetailActivity quotadetailactivity) {
		super();
		this.activity = quotadetailactivity;
	}
}
