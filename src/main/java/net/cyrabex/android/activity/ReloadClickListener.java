/*
 * Click listener with the same effect as ReloadButtonListener: a click reloads
 * AppMainWebActivity's current web page.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final AppMainWebActivity activity;

    ReloadClickListener(AppMainWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.webView.reload();
    }
}
