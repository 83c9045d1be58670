package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class QposCheckClickListener implements View.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	QposCheckClickListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// A qpos status of "1" shows dialog 6; any other value goes on through onSwipeClicked.
		// getQposStatus must not be null here.
		if (BaseApplication.instance.userSession.getQposStatus().equals("1")){
        	net.cyrabex.android.util.AnalyticsHelper.onEvent(this.activity, "HAVE_NO_QPOS");
			this.activity.showDialog(6);
        }
        else{
      	  	ChoosePaymentMethodActivity.onSwipeClicked(this.activity);
        }
	}
}
