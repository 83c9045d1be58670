/*
 * Timer task that asks the input method service to show the soft keyboard for the edit screen's
 * mobileEdit field, passing no flags.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ClientEditShowKeyboardTask extends TimerTask {

	private final ClientEditActivity activity;
	
	ClientEditShowKeyboardTask(ClientEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		((InputMethodManager) activity.mobileEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				activity.mobileEdit, 0);
	}

}
