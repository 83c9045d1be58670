/*
 * Click handler that calls TradeDetailActivity's static showSendReceiptDialog with the held
 * activity, so the dialog and its sending logic stay in that activity.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TradeDetailReceiptClickListener </p>
 *
 * <p>Description:发送电子签购单 </p>
 *
 */
final class TradeDetailReceiptClickListener implements View.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailReceiptClickListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TradeDetailActivity.showSendReceiptDialog(activity);
    }
}
