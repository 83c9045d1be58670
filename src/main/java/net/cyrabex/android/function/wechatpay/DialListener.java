/*
 * Opens the phone dialer with the number from the kefutel string resource, then ends the sign flow
 * and clears the shared BaseApplication.articleInfo.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class DialListener implements DialogInterface.OnClickListener {
    final WeChatQrcodeActivity activity;

    DialListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the number; the user still has to place the call.
        Uri uri = Uri.parse((new StringBuilder("tel:")).append(activity.getString(R.string.kefutel)).toString());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        BaseApplication.instance.finishSignFlow();
        BaseApplication.articleInfo = null;
    }
}
