/*
 * Listener for the confirm button of a trade detail dialog; its onClick is empty, so the press
 * triggers nothing in the activity.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * <p>Title: TradeDetailDialogListener </p>
 *
 * <p>Description: 交易详情确认点击监听</p>
 *
 */
final class TradeDetailDialogListener implements DialogInterface.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailDialogListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
