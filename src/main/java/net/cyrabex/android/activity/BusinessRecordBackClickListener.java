/*
 * Moves the business record WebView back one page in its history when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BusinessRecordBackClickListener implements View.OnClickListener {

	final BusinessRecordActivity activity;
	
	BusinessRecordBackClickListener(final BusinessRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.webView.goBack();
	}
	
}
