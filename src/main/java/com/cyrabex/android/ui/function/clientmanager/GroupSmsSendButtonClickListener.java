/*
 * Forwards a click on the view this listener is attached to into the held activity's onSendClick,
 * keeping no state beyond that activity reference.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class GroupSmsSendButtonClickListener implements View.OnClickListener {

	final GroupSmsSendActivity_ activity;
	
	GroupSmsSendButtonClickListener(final GroupSmsSendActivity_ activity) {

		this.activity = activity;
		
	}

	@Override
	public final void onClick(View v) {
		
		activity.onSendClick();

	}
	
}
