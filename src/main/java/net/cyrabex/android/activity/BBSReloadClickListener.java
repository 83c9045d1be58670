/*
 * Reloads the page currently shown in the forum WebView when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BBSReloadClickListener implements View.OnClickListener {
	
	final BBSActivity activity;
	
	BBSReloadClickListener(final BBSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.webView.reload();
	}
	
}
