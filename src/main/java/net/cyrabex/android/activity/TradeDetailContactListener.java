/*
 * Dialog button handler on the trade detail screen that builds a tel: URI from the qf_phone
 * resource and starts ACTION_DIAL. It behaves the same for any dialog or button index.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import net.cyrabex.android.R;

/**
 * 联系客服：打开拨号界面并填入客服电话
 */
final class TradeDetailContactListener implements DialogInterface.OnClickListener {
    private TradeDetailActivity activity;

    TradeDetailContactListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("tel:" + activity.getString(R.string.qf_phone));
        activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }
}
