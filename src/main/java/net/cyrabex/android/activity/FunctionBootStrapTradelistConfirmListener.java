package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class FunctionBootStrapTradelistConfirmListener implements View.OnClickListener {
    final FuctionBootStrapTradelist activity;

    FunctionBootStrapTradelistConfirmListener(FuctionBootStrapTradelist fuctionbootstraptradelist) {
        activity = fuctionbootstraptradelist;
    }

    @Override
    public final void onClick(View view) {
        // Marks step 1 finished and, unlike the other guide screens, also asks the guide to show
        // its next step.
        activity.finish();
        BaseApplication.bootStrapGuide.finishStep(1);
        BaseApplication.bootStrapGuide.showNext();
    }
}
