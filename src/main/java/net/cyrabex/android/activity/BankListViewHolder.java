/*
 * Caches the three views of one bank-list row so that a recycled row can be refilled without new
 * view lookups.
 */
package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class BankListViewHolder {
	
	BankListViewHolder(TrsAccountBankListActivity act) {
		activity = act;
	}
	
	final TrsAccountBankListActivity activity;
    TextView nameView;
    ImageView iconView;
    TextView summaryView;
}
