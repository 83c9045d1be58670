/*
 * View click handler that finishes QuotaFormalActivity, returning to the screen below it.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class QuotaFormalBackClickListener implements View.OnClickListener {
    public final void onClick(View view) {
        activity.finish();
    }

    final QuotaFormalActivity activity;

    QuotaFormalBackClickListener(QuotaFormalActivity activity) {
        super();
        this.activity = activity;
    }
}
