/*
 * Click handler that asks the host pre-authorization activity to show its managed dialog with id
 * 1.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    private final PreAuthorizationActivity hostActivity;

    ShowDialogClickListener(PreAuthorizationActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        hostActivity.showDialog(1);
    }
}
