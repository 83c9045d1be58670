package net.cyrabex.android.function.wechatpay;

import android.view.View;

import net.cyrabex.android.R;

final class HideHelpListener implements View.OnClickListener {
    final WeChatQrcodeActivity activity;

    HideHelpListener(WeChatQrcodeActivity wechatqrcodeactivity) {
        activity = wechatqrcodeactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.helpShown = false;
        // 8 is View.GONE, so the hidden overlay takes no layout space.
        activity.findViewById(R.id.wx_helper).setVisibility(8);
    }
}
