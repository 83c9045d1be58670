/*
 * Replaces the preview screen with QuotaDetailActivity. finish only marks the preview to close, so
 * the startActivity call after it still runs from that activity.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class QuotaPreviewDetailClickListener implements View.OnClickListener {
	public final void onClick(View view) {
		activity.finish();
		Intent intent = new Intent(activity, QuotaDetailActivity.class);
		activity.startActivity(intent);
	}

	final QuotaPreviewActivity activity;

	QuotaPreviewDetailClickListener(QuotaPreviewActivity activity) {
		super();
		this.activity = activity;
	}
}
