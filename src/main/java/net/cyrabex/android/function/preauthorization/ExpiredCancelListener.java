/*
 * Opens the phone dialer prefilled with the service_number string, started through the host
 * activity. ACTION_DIAL only shows the number, so the user still places the call and no call
 * permission is used.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;

/**
 * 预授权已过期对话框的“联系客服”按钮：打开拨号盘并填入客服电话。
 */
final class ExpiredCancelListener implements DialogInterface.OnClickListener {
    private final PreAuthorizationDetailActivity hostActivity;

    ExpiredCancelListener(PreAuthorizationDetailActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("tel:" + hostActivity.getString(R.string.service_number));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        hostActivity.startActivity(intent);
    }
}
