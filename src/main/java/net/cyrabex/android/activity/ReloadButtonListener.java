/*
 * Click listener that reloads the current page of AppMainWebActivity's web view, whichever view
 * was clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReloadButtonListener implements View.OnClickListener {
    final AppMainWebActivity activity;

    ReloadButtonListener(AppMainWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.webView.reload();
    }
}
