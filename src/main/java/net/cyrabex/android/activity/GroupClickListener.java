/*
 * Click listener that TradeListAdapter attaches to each date group header; its onClick body is
 * empty.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {
	final TradeListAdapter adapter;

	GroupClickListener(TradeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}
}
