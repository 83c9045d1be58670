/*
 * Timer task that requests the soft keyboard for amountEdit through the input method service taken
 * from that field's context, passing no flags.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ClientInputAmountShowKeyboardTask extends TimerTask {

	private final ClientInputAmountActivity activity;
	
	ClientInputAmountShowKeyboardTask(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		((InputMethodManager) activity.amountEdit.getContext()
		         .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
		        		    activity.amountEdit, 0);
	}

}
