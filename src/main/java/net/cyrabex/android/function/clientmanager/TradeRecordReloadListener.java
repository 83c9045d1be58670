package net.cyrabex.android.function.clientmanager;

import android.view.View;

/**
 * Click handler that triggers loadMore on the trade record activity.
 */
final class TradeRecordReloadListener implements View.OnClickListener {
    final ClientTradeRecordActivity activity;

    TradeRecordReloadListener(ClientTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClientTradeRecordActivity.loadMore(this.activity);
    }
}
