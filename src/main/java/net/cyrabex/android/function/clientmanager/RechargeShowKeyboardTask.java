package net.cyrabex.android.function.clientmanager;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class RechargeShowKeyboardTask extends TimerTask {
	final ClientRechargeActivity activity;

	RechargeShowKeyboardTask(ClientRechargeActivity clientrechargeactivity)
	{
		super();
		activity = clientrechargeactivity;
	}

	/**
	 * Runs on the timer's thread. Flag 0 asks for the keyboard without SHOW_IMPLICIT or
	 * SHOW_FORCED.
	 */
	public final void run()
	{
		InputMethodManager inputmethodmanager = (InputMethodManager)activity.amountInput.getContext().getSystemService("input_method");
		EditText edittext = activity.amountInput;
		inputmethodmanager.showSoftInput(edittext, 0);
	}
}
