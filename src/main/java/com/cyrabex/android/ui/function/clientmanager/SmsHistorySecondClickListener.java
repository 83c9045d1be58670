/*
 * Calls activity.loadNextPage on each click of the attached view, with no checks or state of its
 * own.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsHistorySecondClickListener implements View.OnClickListener {

	final SmsHistoryActivity activity;

	SmsHistorySecondClickListener(final SmsHistoryActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {

		activity.loadNextPage();

	}

}
