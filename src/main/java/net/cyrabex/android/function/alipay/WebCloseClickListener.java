/*
 * Close button of AlipayActiveWebActivity; it finishes that activity and nothing else.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class WebCloseClickListener implements View.OnClickListener {
	final AlipayActiveWebActivity activity;

	WebCloseClickListener(AlipayActiveWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
