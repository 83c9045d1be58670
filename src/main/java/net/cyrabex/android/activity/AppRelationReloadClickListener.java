/*
 * Reloads the current page of the app-relation WebView when the bound view is clicked, without
 * finishing the activity.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AppRelationReloadClickListener implements View.OnClickListener {
	
	final AppRelationActivity activity;
	
	AppRelationReloadClickListener(final AppRelationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		
		this.activity.webView.reload();
	}

}
