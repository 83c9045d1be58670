/*
 * Closes the activity held by the owning TradeResultHandler once the dialog is dismissed, whatever
 * caused the dismissal.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final TradeResultHandler owner;

    DismissListener(TradeResultHandler handler) {
        owner = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.activity.finish();
    }
}
