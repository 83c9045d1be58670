package net.cyrabex.android.function.preauthorization;

import android.view.View;

/**
 * Reloads the pre-authorization list from scratch by calling initPreAuthList on the host.
 */
final class ReloadListClickListener implements View.OnClickListener {
    private final PreAuthorizationListActivity hostActivity;

    ReloadListClickListener(final PreAuthorizationListActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        hostActivity.initPreAuthList();    
    }
}
