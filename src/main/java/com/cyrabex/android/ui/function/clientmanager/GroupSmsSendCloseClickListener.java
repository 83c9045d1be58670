/*
 * Closes the held activity by calling finish on any click of the attached view; it does no other
 * cleanup.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class GroupSmsSendCloseClickListener implements View.OnClickListener {

	final GroupSmsSendActivity_ activity;
	
	GroupSmsSendCloseClickListener(final GroupSmsSendActivity_ activity) {

		this.activity = activity;
		
	}

	@Override
	public final void onClick(View v) {

		activity.finish();

	}
	
}
