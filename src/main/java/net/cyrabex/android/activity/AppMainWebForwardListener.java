/*
 * Click handler that moves the held activity's web view one page forward in its history.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AppMainWebForwardListener implements View.OnClickListener {
    final AppMainWebActivity activity;

    AppMainWebForwardListener(AppMainWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.webView.goForward();
    }
}
