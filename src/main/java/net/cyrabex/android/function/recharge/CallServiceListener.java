/*
 * Handles the button of the result screen's support dialog. It opens the phone dialer prefilled
 * with the support number from string resources, then calls the application's resetSession and
 * sets the shared article info to null, so a later result screen that finds no article info closes
 * at once.
 */
package net.cyrabex.android.function.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class CallServiceListener implements DialogInterface.OnClickListener {

    final RechargeResultActivity activity;

    CallServiceListener(RechargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("tel:" + activity.getString(R.string.support_tel));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        BaseApplication.instance.resetSession();
        BaseApplication.articleInfo = null;
    }
}
