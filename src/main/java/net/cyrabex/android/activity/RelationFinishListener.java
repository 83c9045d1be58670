/*
 * Click listener that closes AppRelationActivity whichever view it is attached to, since the
 * clicked view is never examined.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class RelationFinishListener implements View.OnClickListener {
    final AppRelationActivity activity;

    RelationFinishListener(AppRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
