/*
 * Click listener that closes its screen by finishing the TrsAccountBankListActivity it holds.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
	final TrsAccountBankListActivity activity;

	BackClickListener(TrsAccountBankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
