/*
 * Click handler that calls the static ClientTradeRecordActivity.retry for its activity, whichever
 * view was clicked.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class TradeRecordRetryListener implements View.OnClickListener {
    final ClientTradeRecordActivity activity;

    TradeRecordRetryListener(ClientTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClientTradeRecordActivity.retry(this.activity);
    }
}
