/*
 * Finish button of the failure panel; it closes only the result screen, leaving articleInfo to
 * that screen's onDestroy.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AlipayRepealCollectionResultActivity activity;

	FinishClickListener(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
