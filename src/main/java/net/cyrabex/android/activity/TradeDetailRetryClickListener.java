/*
 * Reopens the send-receipt dialog through TradeDetailActivity.showSendReceiptDialog each time the
 * view is clicked, so a number can be entered again.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TradeDetailRetryClickListener </p>
 *
 */
final class TradeDetailRetryClickListener implements View.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailRetryClickListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TradeDetailActivity.showSendReceiptDialog(activity);
    }
}
