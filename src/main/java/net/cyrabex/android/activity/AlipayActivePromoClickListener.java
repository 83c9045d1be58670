package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.function.alipay.AlipayActiveWebActivity;

final class AlipayActivePromoClickListener implements View.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	AlipayActivePromoClickListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
    	net.cyrabex.android.util.AnalyticsHelper.onEvent(this.activity, "ACTIVE_DETAIL");

    	// Opens the promotion page in AlipayActiveWebActivity, passing titleName and webURL as
    	// single extras rather than a Bundle.
    	Intent intent = new Intent(this.activity, AlipayActiveWebActivity.class);
		intent.putExtra("titleName", this.activity.getString(2131624002));
		intent.putExtra("webURL", "http://m.pay.example/alipay_active/");
		this.activity.startActivity(intent);
	}
}
