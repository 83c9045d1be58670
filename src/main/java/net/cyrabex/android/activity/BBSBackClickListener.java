/*
 * Steps the forum WebView back one page in its history when the bound view is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BBSBackClickListener implements View.OnClickListener {

	final BBSActivity activity;
	
	BBSBackClickListener(final BBSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		this.activity.webView.goBack();
	}
	
}
