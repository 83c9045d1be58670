/*
 * Moves the activity's shared web view one step back in its history when the attached view is
 * clicked.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final RechargeDefaultActivity activity;
	
	BackClickListener(RechargeDefaultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.webView.goBack();		
	}

}
