package net.cyrabex.android.function.account.activity;

import android.view.View;

/**
 * selectedMenuId is set from the tapped view before openMenuEntry runs, so that call sees the new
 * id.
 */
final class AccountV2ClickListener implements View.OnClickListener {
	
	final AccountActivityV2 activity;
	
	AccountV2ClickListener(AccountActivityV2 activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.selectedMenuId = v.getId();
		AccountActivityV2.openMenuEntry(activity);
	}

}
