/*
 * Positive button of the network check dialog: reads the qf_phone string resource and opens the
 * dialer with that number, whatever dialog or button fired.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import net.cyrabex.android.R;

/**
 * 拨打客服电话：ACTION_DIAL 只把号码填进拨号盘，由用户自己拨出。
 */
final class CheckNetPositiveListener implements DialogInterface.OnClickListener {
    final CheckNetworkActivity activity;

    CheckNetPositiveListener(CheckNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String phone = this.activity.getString(R.string.qf_phone);
        // The tel: prefix makes a dial URI from the number, e.g. 4001234567 becomes
        // tel:4001234567.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        this.activity.startActivity(intent);
    }
}
