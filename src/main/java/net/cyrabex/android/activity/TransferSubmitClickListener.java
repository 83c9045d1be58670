/*
 * Calls the transfer form's submit and drops repeated quick taps.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.util.Utils;

final class TransferSubmitClickListener implements View.OnClickListener {
	
	TransferSubmitClickListener(TrsAccountsTrsActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsActivity activity;

	@Override
	public final void onClick(View v) {
		if (!Utils.isDoubleClick()) {
			activity.submit();
		}
	}

}
