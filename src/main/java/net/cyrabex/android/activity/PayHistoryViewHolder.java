/*
 * Caches the card, bank name and icon views of one pay-history row for reuse by PayHistoryAdapter.
 */
package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class PayHistoryViewHolder {
	
	PayHistoryViewHolder(TrsPayHistoryActivity act) {
		activity = act;
	}
	
	TextView maskedCardView;
    TextView bankNameView;
    ImageView iconView;
    final TrsPayHistoryActivity activity;
}
