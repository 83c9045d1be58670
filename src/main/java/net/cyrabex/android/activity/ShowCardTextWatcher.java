/*
 * Refreshes the show-card confirm button on each text change without formatting anything. The
 * before and after callbacks do nothing.
 */
package net.cyrabex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

/*package*/final class ShowCardTextWatcher implements TextWatcher {
	
	ShowCardTextWatcher(TrsAccountsTrsShowCardActivity act) {
		activity = act;
	}
	
	final TrsAccountsTrsShowCardActivity activity;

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
		TrsAccountsTrsShowCardActivity.updateConfirmButton(activity);
	}

}
