package net.cyrabex.android.function.alipay;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class AlipayQrcodeResultHomeListener implements View.OnClickListener {
    final AlipayQrcodeResultActivity activity;

    AlipayQrcodeResultHomeListener(AlipayQrcodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The trade list is marked for reloading before navigating, so the home screen shows the new trade.
        BaseApplication.refreshTradeList = true;
        BaseApplication.instance.finishNonMain();
    }
};
