package net.cyrabex.android.function.clientmanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click handler for the trade record list; onItemClick has an empty body.
 */
final class TradeRecordItemClickListener implements AdapterView.OnItemClickListener {
    final ClientTradeRecordActivity activity;

    TradeRecordItemClickListener(ClientTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
