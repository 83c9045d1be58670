package net.cyrabex.android.function.preauthorization;

import android.view.View;

/**
 * Footer tap: loads the next page of the pre-authorization list through loadMore on the host.
 */
final class ReloadListClickListener implements View.OnClickListener {
    private final PreAuthorizationListActivity hostActivity;

    ReloadListClickListener(final PreAuthorizationListActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        hostActivity.loadMore();    
    }
}
