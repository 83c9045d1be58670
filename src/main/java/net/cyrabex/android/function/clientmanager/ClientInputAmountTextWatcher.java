/*
 * Text watcher on the amount field that calls validateAmount on the activity each time
 * onTextChanged reports a change; the before and after callbacks do nothing.
 */
package net.cyrabex.android.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;

final class ClientInputAmountTextWatcher implements TextWatcher {
	
	private final ClientInputAmountActivity activity;
	
	ClientInputAmountTextWatcher(ClientInputAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.validateAmount();
	}

}
