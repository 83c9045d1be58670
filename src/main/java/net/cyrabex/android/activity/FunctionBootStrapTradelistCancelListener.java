package net.cyrabex.android.activity;

import android.view.View;

final class FunctionBootStrapTradelistCancelListener implements View.OnClickListener {
    final FuctionBootStrapTradelist activity;

    FunctionBootStrapTradelistCancelListener(FuctionBootStrapTradelist fuctionbootstraptradelist) {
        activity = fuctionbootstraptradelist;
    }

    @Override
    public final void onClick(View view) {
        // Closes the trade list guide without marking step 1 finished.
        activity.finish();
    }
}
