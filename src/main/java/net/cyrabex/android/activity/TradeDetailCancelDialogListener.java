/*
 * Listener for the cancel button of a trade detail dialog; onClick is empty, so a press does
 * nothing beyond the dialog's own handling.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * <p>Title: TradeDetailCancelDialogListener </p>
 *
 * <p>Description: 交易详情取消点击监听</p>
 *
 */
final class TradeDetailCancelDialogListener implements DialogInterface.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailCancelDialogListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
