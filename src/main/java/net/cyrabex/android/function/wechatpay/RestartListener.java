/*
 * Restarts the app from an entry screen. If BaseApplication reports it is not initialized,
 * SplashActivity is started; otherwise LoginActivity is started with fromExit set to true. In both
 * cases BaseApplication.finishAll is called after the new activity is started.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class RestartListener implements DialogInterface.OnClickListener {
    final WeChatQrcodeActivity activity;

    RestartListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!BaseApplication.instance.isInitialized()) {
            Intent intent = new Intent();
            intent.setClass(activity, SplashActivity.class);
            activity.startActivity(intent);
            BaseApplication.instance.finishAll();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            intent.putExtra("fromExit", true);
            activity.startActivity(intent);
            BaseApplication.instance.finishAll();
        }
    }
}
