/*
 * Click handler that only finishes the FuctionBootStrapTradelist screen; unlike the matching
 * confirm handler, it selects no main-activity tab.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class FunctionBootStrapTradelistCancelListener implements View.OnClickListener {
    final FuctionBootStrapTradelist activity;

    FunctionBootStrapTradelistCancelListener(FuctionBootStrapTradelist activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
