/*
 * Click handler that does the same steps as the first promotion listener: it logs an event, then
 * opens AlipayActiveWebActivity with a title and a fixed page address.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.function.alipay.AlipayActiveWebActivity;
import net.cyrabex.android.R;

final class AlipayActivePromoSecondClickListener implements View.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	AlipayActivePromoSecondClickListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
    	// It uses the same event name as the first promotion listener, so clicks on either control
    	// are counted together under one event.
    	net.cyrabex.android.util.AnalyticsHelper.onEvent(this.activity, "ACTIVE_DETAIL");

    	Intent intent = new Intent(this.activity, AlipayActiveWebActivity.class);
		intent.putExtra("titleName", this.activity.getString(R.string.alipay_active_web_title));
		intent.putExtra("webURL", "http://m.pay.example/alipay_active/");
		this.activity.startActivity(intent);
	}
}
