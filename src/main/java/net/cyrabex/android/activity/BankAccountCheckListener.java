/*
 * Click handler that gates the swipe path on a bound bank account. With checks enabled, it calls
 * onSwipeClicked only when the session's bank account is non-null and non-empty. Otherwise it logs
 * the value, records a bind-card event and shows dialog 7.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class BankAccountCheckListener implements View.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	BankAccountCheckListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// When bankCheckDisabled is set, the account check is skipped and onSwipeClicked runs
		// directly.
		if (!BaseApplication.bankCheckDisabled){
        	// Null is tested before equals, so equals never runs on null; both null and "" lead to
        	// the dialog.
        	if (BaseApplication.instance.userSession.getBankAccount()!=null&&!BaseApplication.instance.userSession.getBankAccount().equals(""))
        		ChoosePaymentMethodActivity.onSwipeClicked(activity);
        	else{
	            net.cyrabex.android.util.QfLog.logError("银行帐号信息："+BaseApplication.instance.userSession.getBankAccount());
	        	net.cyrabex.android.util.AnalyticsHelper.onEvent(activity, "DIALOG_BIND_CARD");
	            activity.showDialog(7);
        	}
        }
        else
      	  	ChoosePaymentMethodActivity.onSwipeClicked(activity);
	}
}
