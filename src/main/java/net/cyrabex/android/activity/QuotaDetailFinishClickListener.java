/*
 * View click handler that closes QuotaDetailActivity by calling finish on it.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QuotaDetailFinishClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		activity.finish();
	}

	final QuotaDetailActivity activity;

	QuotaDetailFinishClickListener(QuotaDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
