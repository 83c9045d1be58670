/*
 * On click, clears AppConfig.isUpdating, blanks the current_tradeinfo string saved in
 * BaseApplication.dataEngine and finishes DealExceptionTradeActivity, so the stored trade info is
 * emptied before the screen closes.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;

final class DealExceptionBackListener implements View.OnClickListener {
    final DealExceptionTradeActivity activity;

    DealExceptionBackListener(DealExceptionTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppConfig.isUpdating = false;
        BaseApplication.dataEngine.putString("current_tradeinfo", "");
        activity.finish();
    }
}
