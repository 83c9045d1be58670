/*
 * Dialog-button handler that logs the user out: it starts LoginActivity with the boolean extra
 * fromExit set to true and then calls BaseApplication.instance.finishAll.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class CreditPayResultLogoutListener implements
        android.content.DialogInterface.OnClickListener {
    final CreditPayResultActivity activity;

    CreditPayResultLogoutListener(CreditPayResultActivity
            creditpayresultactivity) {
        this.activity = creditpayresultactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        // startActivity comes before finishAll, so the login screen has already been requested
        // when the other activities are finished.
        intent.putExtra("fromExit", true);
        activity.startActivity(intent);
        BaseApplication.instance.finishAll();
    }
}
