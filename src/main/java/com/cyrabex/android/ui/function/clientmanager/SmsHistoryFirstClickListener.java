/*
 * Calls activity.reloadSmsList on each click of the attached view, with no state of its own.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

final class SmsHistoryFirstClickListener implements View.OnClickListener {

	final SmsHistoryActivity activity;

	SmsHistoryFirstClickListener(final SmsHistoryActivity activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {

		activity.reloadSmsList();

	}

}
