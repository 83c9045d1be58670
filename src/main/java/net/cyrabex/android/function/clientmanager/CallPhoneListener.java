/*
 * Opens the phone dialer prefilled with the support_contact string resource as a tel: URI, then
 * asks the application to finish its non-main activities.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class CallPhoneListener implements DialogInterface.OnClickListener {
    final ClientRechargeResultActivity activity;

    CallPhoneListener(ClientRechargeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The number is read from resources on every click. ACTION_DIAL only fills in the dialer
        // and does not place the call itself.
        Uri uri = Uri.parse(new StringBuilder("tel:").append(this.activity.getString(R.string.support_contact)).toString());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        this.activity.startActivity(intent);
        BaseApplication.instance.finishNonMain();
    }
}
