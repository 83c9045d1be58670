/*
 * Back button handler that logs a collection-back analytics event first, then closes the
 * payment-method screen with finish.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CollectionBackClickListener implements View.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	CollectionBackClickListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		net.cyrabex.android.util.AnalyticsHelper.onEvent(this.activity, "CLICK_COLLECTION_BACK");
		this.activity.finish();
	}
}
