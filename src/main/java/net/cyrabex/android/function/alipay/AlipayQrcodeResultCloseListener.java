/*
 * Closes the QR-code result screen by finishing the activity whenever its view is clicked.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class AlipayQrcodeResultCloseListener implements View.OnClickListener {
    final AlipayQrcodeResultActivity activity;

    AlipayQrcodeResultCloseListener(AlipayQrcodeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
};
