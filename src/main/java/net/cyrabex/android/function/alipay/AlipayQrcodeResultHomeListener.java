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
        // Session state is set before navigating, so it is in place when the home screen starts.
        BaseApplication.instance.sessionState.setState(1);
        BaseApplication.instance.finishNonMain();
    }
};
