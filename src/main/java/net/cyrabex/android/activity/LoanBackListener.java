/*
 * Click handler that steps LoanActivity's web view back one page in its history instead of closing
 * the screen.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class LoanBackListener implements View.OnClickListener {
    final LoanActivity activity;

    LoanBackListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.webView.goBack();
    }
}
