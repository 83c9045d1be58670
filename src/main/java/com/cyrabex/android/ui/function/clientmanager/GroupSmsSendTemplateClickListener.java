/*
 * On click, records the MEMBER_MESSAGE_CHOSE_TEMPLATE analytics event and then starts
 * SmsTemplateActivity_ for a result, passing along the activity's states.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class GroupSmsSendTemplateClickListener implements View.OnClickListener {

	final GroupSmsSendActivity_ activity;

	GroupSmsSendTemplateClickListener(final GroupSmsSendActivity_ activity) {

		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {

		AnalyticsHelper.onEvent(activity, "MEMBER_MESSAGE_CHOSE_TEMPLATE");
		SmsTemplateActivity_.intentBuilder(activity).withActivityStates().startForResult();

	}

}
