/*
 * Dialog button handler that reads app_info_phone from resources and opens the dialer with it. It
 * works with any Activity because it needs only getString and startActivity.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;

/**
 * 拨打客服电话（选择刷卡器类型的两个页面共用）：ACTION_DIAL 只把号码填进拨号盘，由用户自己拨出。
 */
final class VoiceOrBlueCallListener implements DialogInterface.OnClickListener {
    final Activity activity;

    VoiceOrBlueCallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is app_info_phone, a different resource from the qf_phone that the other dial
        // handlers use.
        String phone = this.activity.getString(R.string.app_info_phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        this.activity.startActivity(intent);
    }
}
