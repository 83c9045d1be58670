/*
 * Click listener that opens the dialer prefilled with the qf_phone string; unlike
 * CreditPayResultDialDialogListener, it leaves open activities and BaseApplication.articleInfo as
 * they are.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import net.cyrabex.android.R;

final class CreditPayResultDialListener implements
        android.view.View.OnClickListener {
    final CreditPayResultActivity activity;

    CreditPayResultDialListener(CreditPayResultActivity
            creditpayresultactivity) {
        this.activity = creditpayresultactivity;
    }

    @Override
    public void onClick(View view) {
        String phone = activity.getString(R.string.qf_phone);
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(phone).toString());
        // ACTION_DIAL shows the number without calling it, so no call permission is involved.
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
    }
}
