/*
 * A timer task that opens the soft keyboard for the recharge amount field. It gets the input
 * method service from the field's own context.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class RechargeShowKeyboardTask extends TimerTask {
	final ClientRechargeActivity activity;

	RechargeShowKeyboardTask(ClientRechargeActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void run()
	{
		InputMethodManager imm = (InputMethodManager)activity.amountInput.getContext().getSystemService("input_method");
		imm.showSoftInput(activity.amountInput, 0);
	}
}
