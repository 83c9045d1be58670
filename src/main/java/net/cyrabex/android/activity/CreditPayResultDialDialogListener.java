/*
 * Dialog-button handler on the result screen that opens the dialer with the qf_phone number as a
 * tel: URI. It then calls BaseApplication.instance.finishNonMain and sets
 * BaseApplication.articleInfo to null, so code that runs afterwards finds no current trade.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

final class CreditPayResultDialDialogListener implements
        android.content.DialogInterface.OnClickListener {
    final CreditPayResultActivity activity;

    CreditPayResultDialDialogListener(CreditPayResultActivity
            _creditpayresultactivity) {
        this.activity = _creditpayresultactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone = activity.getString(R.string.qf_phone);
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(phone).toString());
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
        BaseApplication.instance.finishNonMain();
        BaseApplication.articleInfo = null;
    }
}
