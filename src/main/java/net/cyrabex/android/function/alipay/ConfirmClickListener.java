/*
 * Success-panel OK button: calls BaseApplication's finishNonMain, the same call the error dialog's
 * dial button makes, so both end the repeal flow alike.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class ConfirmClickListener implements View.OnClickListener {
	final AlipayRepealCollectionResultActivity activity;

	ConfirmClickListener(AlipayRepealCollectionResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BaseApplication.instance.finishNonMain();
	}
}
