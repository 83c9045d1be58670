package net.cyrabex.android.function.alipay;

import android.view.View;

final class AlipayQrcodeResultRetryListener implements View.OnClickListener {
    final AlipayQrcodeResultActivity activity;

    AlipayQrcodeResultRetryListener(AlipayQrcodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The retry button runs the order check again from the result screen.
        activity.checkOrder();
    }
};
