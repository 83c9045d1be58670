/*
 * Reloads the page currently shown in the CPS WebView when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CPSReloadClickListener implements View.OnClickListener {
	
	final CPSActivity activity;
	
	CPSReloadClickListener(final CPSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.webView.reload();
	}
	
}
