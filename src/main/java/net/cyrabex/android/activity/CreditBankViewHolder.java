/*
 * Holds the three child views of one bank row, so CreditBankListAdapter can refill a recycled row
 * without looking them up again.
 */
package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class CreditBankViewHolder {
	final CreditBankListActivity activity;
	TextView bankNameView;
	ImageView bankIconView;
	TextView bankSummaryView;

	CreditBankViewHolder(CreditBankListActivity activity) {
		this.activity = activity;
	}
}
