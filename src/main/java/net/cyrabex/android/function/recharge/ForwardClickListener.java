/*
 * Moves the activity's web view one page forward in its history when the attached view is clicked.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {

	final RechargeDefaultActivity activity;
	
	ForwardClickListener(RechargeDefaultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.webView.goForward();		
	}

}
