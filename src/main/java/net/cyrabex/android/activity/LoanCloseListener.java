/*
 * Click handler that finishes LoanActivity directly, whatever page its web view is currently
 * showing.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class LoanCloseListener implements View.OnClickListener {
    final LoanActivity activity;

    LoanCloseListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
