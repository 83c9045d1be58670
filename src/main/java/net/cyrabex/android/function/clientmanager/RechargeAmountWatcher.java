package net.cyrabex.android.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;

final class RechargeAmountWatcher
    implements TextWatcher {
	final ClientRechargeActivity activity;

	RechargeAmountWatcher(ClientRechargeActivity clientrechargeactivity)
	{
		super();
		activity = clientrechargeactivity;
	}

	public final void afterTextChanged(Editable editable)
	{
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	/**
	 * Re-checks the button state on every change, including deletions and pastes. The other
	 * callbacks do nothing.
	 */
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		activity.refreshButtonStatus();
	}
}
