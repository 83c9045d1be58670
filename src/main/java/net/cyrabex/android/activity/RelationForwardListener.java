/*
 * Click listener that steps AppRelationActivity's web view forward one entry in its history,
 * whichever view was clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

final class RelationForwardListener implements View.OnClickListener {
    final AppRelationActivity activity;

    RelationForwardListener(AppRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.webView.goForward();
    }
}
