/*
 * Click handler that finishes FuctionBootStrapApps and then switches BaseApplication.mainActivity
 * to tab 3. The static mainActivity must already be set, or the call throws.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class FunctionBootStrapAppsConfirmListener implements View.OnClickListener {
    final FuctionBootStrapApps apps;

    FunctionBootStrapAppsConfirmListener(FuctionBootStrapApps apps) {
        this.apps = apps;

    }

    @Override
    public final void onClick(View view) {
        apps.finish();
        BaseApplication.mainActivity.selectTab(3);
    }
}
