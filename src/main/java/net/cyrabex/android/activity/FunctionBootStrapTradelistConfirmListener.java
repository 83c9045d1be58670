package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class FunctionBootStrapTradelistConfirmListener implements View.OnClickListener {
    final FuctionBootStrapTradelist activity;

    FunctionBootStrapTradelistConfirmListener(FuctionBootStrapTradelist activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Step 1 finished: the main screen shows its trade-list tab (step n = tab n).
        activity.finish();
        BaseApplication.mainActivity.selectTab(1);
        // 下一步引导（商户）由 AppMainActivity/AcquiringActivity 按 TRADE_SUCCESS_COUNT 打开
    }
}
