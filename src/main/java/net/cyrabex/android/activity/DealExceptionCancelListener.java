/*
 * Cancel handler that resets AppConfig.isUpdating to false, overwrites current_tradeinfo in
 * BaseApplication.dataEngine with an empty string and then finishes DealExceptionTradeActivity, in
 * that order.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;

final class DealExceptionCancelListener implements View.OnClickListener {
    final DealExceptionTradeActivity activity;

    DealExceptionCancelListener(DealExceptionTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppConfig.isUpdating = false;
        BaseApplication.dataEngine.putString("current_tradeinfo", "");
        activity.finish();
    }
}
