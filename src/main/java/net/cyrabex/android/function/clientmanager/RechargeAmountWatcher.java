/*
 * A text watcher on the amount field. Every text change calls refreshButtonStatus, so the recharge
 * controls track the current input, while the before and after callbacks do nothing.
 */
package net.cyrabex.android.function.clientmanager;

import android.text.Editable;
import android.text.TextWatcher;

final class RechargeAmountWatcher
    implements TextWatcher {
	final ClientRechargeActivity activity;

	RechargeAmountWatcher(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		activity.refreshButtonStatus();
	}
}
