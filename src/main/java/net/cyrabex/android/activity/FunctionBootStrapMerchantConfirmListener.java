/*
 * Click handler that finishes FuctionBootStrapMarchant and then switches
 * BaseApplication.mainActivity to tab 2. That static reference must be set beforehand, or the call
 * throws.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class FunctionBootStrapMerchantConfirmListener implements View.OnClickListener {
    final FuctionBootStrapMarchant activity;

    FunctionBootStrapMerchantConfirmListener(FuctionBootStrapMarchant activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        BaseApplication.mainActivity.selectTab(2);
    }
}
