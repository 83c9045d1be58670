/*
 * Closes the app-relation screen when the bound view is clicked, by finishing the activity held
 * since construction.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AppRelationFinishClickListener implements View.OnClickListener {
	
	final AppRelationActivity activity;
	
	AppRelationFinishClickListener(final AppRelationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		
		this.activity.finish();
	}

}
