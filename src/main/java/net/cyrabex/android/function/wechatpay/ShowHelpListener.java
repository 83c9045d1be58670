/*
 * Shows the help panel, sets helpShown to match, and logs the CLICK_WXPAY_QRCODE_HELP analytics
 * event; HideHelpListener undoes the first two steps.
 */
package net.cyrabex.android.function.wechatpay;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.AnalyticsHelper;

final class ShowHelpListener implements View.OnClickListener {
    final WeChatQrcodeActivity activity;

    ShowHelpListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.helpShown = true;
        activity.findViewById(R.id.wx_helper).setVisibility(View.VISIBLE);
        AnalyticsHelper.onEvent(activity, "CLICK_WXPAY_QRCODE_HELP");
    }
}
