/*
 * Click handler that moves the held activity's web view one page back in its history.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class AppMainWebBackListener implements View.OnClickListener {
    final AppMainWebActivity activity;

    AppMainWebBackListener(AppMainWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.webView.goBack();
    }
}
