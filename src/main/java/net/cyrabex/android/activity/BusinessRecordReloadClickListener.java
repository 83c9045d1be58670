/*
 * Reloads the page currently shown in the business record WebView when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BusinessRecordReloadClickListener implements View.OnClickListener {
	
	final BusinessRecordActivity activity;
	
	BusinessRecordReloadClickListener(final BusinessRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.webView.reload();
	}
	
}
