package net.cyrabex.android.function.alipay;

import android.view.View;

final class AlipayQrcodeResultRetryListener implements View.OnClickListener {
    final AlipayQrcodeResultActivity activity;

    AlipayQrcodeResultRetryListener(AlipayQrcodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The left button on the success screen opens "add this customer as a client".
        activity.showClientAddResult();
    }
};
