/*
 * View click handler that closes QuotaPreviewActivity by calling finish on it.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QuotaPreviewCloseClickListener implements View.OnClickListener {
	public final void onClick(View view) {
		activity.finish();
	}

	final QuotaPreviewActivity activity;

	QuotaPreviewCloseClickListener(QuotaPreviewActivity activity) {
		super();
		this.activity = activity;
	}
}
