/*
 * Dialog button handler with an empty body, so pressing the button changes no state and the dialog
 * simply closes as usual.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    private final PreAuthorizationActivity hostActivity;

    EmptyDialogClickListener(PreAuthorizationActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
