/*
 * Click handler that reloads the current page of LoanActivity's web view, which runs the page-load
 * callbacks again.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class LoanReloadListener implements View.OnClickListener {
    final LoanActivity activity;

    LoanReloadListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.webView.reload();
    }
}
