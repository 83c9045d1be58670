/*
 * Click handler that finishes MoreSetActivity and nothing else; unlike its sibling handlers, it
 * logs no analytics event.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class MoreSetCloseListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetCloseListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
