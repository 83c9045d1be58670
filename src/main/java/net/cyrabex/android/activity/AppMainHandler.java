package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.function.account.activity.AccountActivityV2;

final class AppMainHandler extends Handler {
	final QfMainActivity activity;
    AppMainHandler(QfMainActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
            case 1:
                // Replies without "json_return" are skipped, which leaves the stored menu, header
                // and payment lists unchanged.
                if (bundle != null && bundle.containsKey("json_return")) {
                    BaseApplication.menuList = bundle.getParcelableArrayList("main");
                    BaseApplication.headerList = bundle.getParcelableArrayList("header");
                    BaseApplication.paymentMethodList = bundle.getParcelableArrayList("paymentMethod");
                    AppConfig.isSynced = true;
                    BaseApplication.merchantConfigList = bundle.getParcelableArrayList("merchantconfig");
                    // Dependent screens are refreshed in place only if they are open; screens that
                    // are not open are skipped.
                    AppMainActivity subActivity4 = (AppMainActivity)activity.getLocalActivityManager().getActivity("subActivity4");
                    if(subActivity4 != null) {
                    	subActivity4.setGridInfos(BaseApplication.menuList);
                    }
                    
                    if(BaseApplication.activityStack.findActivity(ChoosePaymentMethodActivity.class.getName()) != null) {
                    	((ChoosePaymentMethodActivity)BaseApplication.activityStack.findActivity(ChoosePaymentMethodActivity.class.getName())).updatePaymentMethodViews();
                    }
                    
                    if(BaseApplication.activityStack.findActivity(AccountActivityV2.class.getName()) != null) {
                    	((AccountActivityV2)BaseApplication.activityStack.findActivity(AccountActivityV2.class.getName())).refreshPromotionEntry();
                    }
                }
                break;
            // Every other message code only refreshes the main screen.
            default:
                activity.refreshMain();
                break;
            }
    }
}
