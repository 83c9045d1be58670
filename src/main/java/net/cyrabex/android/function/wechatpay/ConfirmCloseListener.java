/*
 * Confirms leaving the QR screen. It marks the result as reported so QrcodeResultHandler ignores
 * later polls, then reports status 1 and ends the sign flow.
 */
package net.cyrabex.android.function.wechatpay;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

final class ConfirmCloseListener implements DialogInterface.OnClickListener {
    final WeChatQrcodeActivity activity;

    ConfirmCloseListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.resultReported = true;
        BaseApplication.tradeResultListener.onStatus(1);
        BaseApplication.instance.finishSignFlow();
    }
}
