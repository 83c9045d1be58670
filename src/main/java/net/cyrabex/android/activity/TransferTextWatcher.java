/*
 * Updates the transfer form's submit state on each text change, with no formatting. The before and
 * after callbacks do nothing.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class TransferTextWatcher implements TextWatcher {
	
	TransferTextWatcher(TrsAccountsTrsActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsActivity activity;

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.updateSubmitState();
	}

}
