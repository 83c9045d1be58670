/*
 * Click handler that moves LoanActivity's web view one page forward in its history, if there is a
 * forward entry.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class LoanForwardListener implements View.OnClickListener {
    final LoanActivity activity;

    LoanForwardListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.webView.goForward();
    }
}
