/*
 * Click handler that finishes HelpCenterActivity outright; it does not step back through the web
 * view's history.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class HelpCenterBackListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    HelpCenterBackListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
