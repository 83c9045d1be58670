/*
 * Reloads the current page of the activity's web view when the attached view is clicked.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	final RechargeDefaultActivity activity;
	
	ReloadClickListener(RechargeDefaultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.webView.reload();		
	}

}
