/*
 * Steps the CPS WebView back one page in its history when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class CPSBackClickListener implements View.OnClickListener {
	
	final CPSActivity activity;
	
	CPSBackClickListener(final CPSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.webView.goBack();	
	}
	
}
