/*
 * Sends the user from the QR-code result screen to LoginActivity with the "fromExit" extra set to
 * true. It then asks the application to finish all of its activities.
 */
package net.cyrabex.android.function.alipay;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class AlipayQrcodeResultLoginListener implements View.OnClickListener {
    final AlipayQrcodeResultActivity activity;

    AlipayQrcodeResultLoginListener(AlipayQrcodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("fromExit", true);
        activity.startActivity(intent);
        BaseApplication.instance.finishAll();
    }
};
