/*
 * Caches a row's amount, time and type text views so TradeRecordAdapter can rebind a reused row
 * without looking them up again.
 */
package net.cyrabex.android.function.clientmanager;

import android.widget.TextView;

final class TradeRecordViewHolder {
    TextView amountView;
    final TradeRecordAdapter adapter;
    TextView timeView;
    TextView typeView;

    TradeRecordViewHolder(TradeRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
