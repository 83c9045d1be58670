/*
 * Logs an analytics event and then opens ShopAlbumActivity when the bound view is clicked. The
 * edit activity passed to the constructor serves both as the analytics context and as the activity
 * that starts the new screen.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;

final class ShopAlbumClickListener implements View.OnClickListener {
	final AccountEditActivity accountEditActivity;

	ShopAlbumClickListener(AccountEditActivity activity) {
		this.accountEditActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsHelper.onEvent(this.accountEditActivity, "EDIT_SHOP_ALBUM");
		Intent intent = new Intent();
		intent.setClass(this.accountEditActivity, ShopAlbumActivity.class);
		this.accountEditActivity.startActivity(intent);
	}
}
