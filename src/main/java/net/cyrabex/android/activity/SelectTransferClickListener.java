/*
 * Opens the transfer form and carries the selected bank name over as the "bank" extra.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class SelectTransferClickListener implements View.OnClickListener {
	
	SelectTransferClickListener(TrsAccountSelectInputMethodActivity act) {
		activity = act;
	}
	
	final TrsAccountSelectInputMethodActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TrsAccountsTrsActivity.class);
		intent.putExtra("bank", activity.bankName);
		activity.startActivity(intent);
	}

}
