/*
 * Click handler that finishes HelpCenterActivity; it behaves the same as the back handler and
 * changes no page state.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class HelpCenterCloseListener implements View.OnClickListener {
    final HelpCenterActivity activity;

    HelpCenterCloseListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
