/*
 * Click handler that only finishes the FuctionBootStrapMarchant screen; unlike the matching
 * confirm handler, it selects no main-activity tab.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class FunctionBootStrapMerchantCancelListener implements View.OnClickListener {
    final FuctionBootStrapMarchant activity;

    FunctionBootStrapMerchantCancelListener(FuctionBootStrapMarchant activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
