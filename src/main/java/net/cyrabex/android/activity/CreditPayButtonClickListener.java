package net.cyrabex.android.activity;

import android.view.View;

/**
 * Forwards every click to CreditPayActivity.submit with no checks of its own.
 */
final class CreditPayButtonClickListener implements
        android.view.View.OnClickListener {
    final CreditPayActivity activity;

    CreditPayButtonClickListener(CreditPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so one instance can serve any number of buttons.
        activity.submit();
    }
}
