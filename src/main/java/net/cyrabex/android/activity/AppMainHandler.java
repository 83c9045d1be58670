/*
 * Receives the result of the app-list load on the main thread for QfMainActivity. Message 1
 * carries a Bundle whose lists are copied into static fields of BaseApplication. The new lists are
 * then pushed to whichever of the embedded sub-activity, the payment-method screen and the account
 * screen currently exist. Any other message code makes the parent load again. The static fields
 * are written before any screen is told to refresh, so each refresh sees the new lists.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.account.activity.AccountActivityV2;

final class AppMainHandler extends Handler {
	final QfMainActivity activity;
    AppMainHandler(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
            case 1:
                // A reply ends the retries, so the next load starts from a fresh count.
                activity.retryCount = 0;
                // Without the json_return key the message carries no data, so the stored lists
                // keep their earlier values and no screen is refreshed.
                if (bundle != null && bundle.containsKey("json_return")) {
                    BaseApplication.gridInfos = bundle.getParcelableArrayList("main");
                    BaseApplication.bannerHeads = bundle.getParcelableArrayList("header");
                    BaseApplication.paymentMethods = bundle.getParcelableArrayList("paymentMethod");
                    AppConfig.isSynced = true;
                    BaseApplication.merchantConfigs = bundle.getParcelableArrayList("merchantconfig");
                    // subActivity4 is hosted by the parent's LocalActivityManager and may not have
                    // been created yet, so it is only updated when the lookup finds it.
                    AppMainActivity subActivity4 = (AppMainActivity)activity.getLocalActivityManager().getActivity("subActivity4");
                    if(subActivity4 != null) {
                    	subActivity4.setGridInfos(BaseApplication.gridInfos);
                    }
                    
                    // Each screen is looked up again for the cast, and it is refreshed only when
                    // the application currently tracks it.
                    if(BaseApplication.instance.findActivity(ChoosePaymentMethodActivity.class.getName()) != null) {
                    	((ChoosePaymentMethodActivity)BaseApplication.instance.findActivity(ChoosePaymentMethodActivity.class.getName())).updatePaymentMethodViews();
                    }
                    
                    if(BaseApplication.instance.findActivity(AccountActivityV2.class.getName()) != null) {
                    	((AccountActivityV2)BaseApplication.instance.findActivity(AccountActivityV2.class.getName())).refreshPromotionEntry();
                    }
                }
                break;
            // Every other message code asks the parent to load the app list again.
            default:
                activity.loadAppList();
                break;
            }
    }
}
