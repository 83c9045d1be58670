/*
 * Hides the help panel with visibility 8, View.GONE, and clears helpShown so the flag matches;
 * ShowHelpListener sets both back.
 */
package net.cyrabex.android.function.wechatpay;

import android.view.View;

import net.cyrabex.android.R;

final class HideHelpListener implements View.OnClickListener {
    final WeChatQrcodeActivity activity;

    HideHelpListener(WeChatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.helpShown = false;
        activity.findViewById(R.id.wx_helper).setVisibility(8);
    }
}
