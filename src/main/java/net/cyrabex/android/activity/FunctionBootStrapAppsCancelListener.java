/*
 * Click handler that only finishes the FuctionBootStrapApps screen; unlike the confirm handler, it
 * switches no main tab.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class FunctionBootStrapAppsCancelListener implements View.OnClickListener {
    final FuctionBootStrapApps apps;

    FunctionBootStrapAppsCancelListener(FuctionBootStrapApps apps) {
        this.apps = apps;
    }

    @Override
    public final void onClick(View view) {
       apps.finish();
    }
}
