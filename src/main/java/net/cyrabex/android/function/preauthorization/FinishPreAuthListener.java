/*
 * Click handler that closes the host pre-authorization activity when its view is tapped, with no
 * other state change.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class FinishPreAuthListener implements View.OnClickListener {
    private final PreAuthorizationActivity hostActivity;

    FinishPreAuthListener(PreAuthorizationActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        hostActivity.finish();
    }
}
