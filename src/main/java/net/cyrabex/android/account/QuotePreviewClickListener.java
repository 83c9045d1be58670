/*
 * Click handler that forwards every click to the account screen's openQuotaPreview and ignores
 * which view was clicked.
 */
package net.cyrabex.android.account;

import android.view.View;

/**
 * 交易额度预览。
 */
final class QuotePreviewClickListener implements View.OnClickListener {
	private final AccountActivity activity;

	QuotePreviewClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openQuotaPreview();
	}
}
