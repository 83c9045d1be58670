/*
 * Finishes the recharge web activity when the attached view is clicked, which closes that screen.
 */
package net.cyrabex.android.function.recharge;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{

	final RechargeDefaultActivity activity;
	
	FinishClickListener(RechargeDefaultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();		
	}
}
