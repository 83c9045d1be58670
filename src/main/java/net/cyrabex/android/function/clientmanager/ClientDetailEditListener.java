/*
 * Edit-button handler on the client detail screen: it logs a MEMBER_EDIT analytics event, then
 * opens ClientEditActivity with the activity's current customer object passed as the "data" extra.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class ClientDetailEditListener implements View.OnClickListener {

	private final ClientDetailActivity activity;
	
	ClientDetailEditListener(ClientDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsHelper.onEvent(activity, "MEMBER_EDIT");
		Intent intent = new Intent(activity, ClientEditActivity.class);
		intent.putExtra("data", activity.customer);
		activity.startActivity(intent);
	}

}
