/*
 * View click handler that finishes QuotaPreviewActivity and does nothing else.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QuotaPreviewBackClickListener implements View.OnClickListener {
	public final void onClick(View view) {
		activity.finish();
	}

	final QuotaPreviewActivity activity;

	QuotaPreviewBackClickListener(QuotaPreviewActivity activity) {
		super();
		this.activity = activity;
	}
}
