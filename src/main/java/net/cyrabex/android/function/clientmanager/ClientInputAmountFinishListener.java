/*
 * View click handler that closes the amount-entry screen by calling finish on its activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientInputAmountFinishListener implements View.OnClickListener {

	private final ClientInputAmountActivity activity;
	
	ClientInputAmountFinishListener(ClientInputAmountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();		
	}

}
