/*
 * Caches the name and card views of one history row for reuse by HistoryAdapter.
 */
package net.cyrabex.android.activity;

import android.widget.TextView;

final class HistoryViewHolder {
	
	HistoryViewHolder(HistoryAdapter adap) {
		adapter = adap;
	}
	
	final HistoryAdapter adapter;
	TextView receiverNameView;
    TextView receiverCdView;
}
