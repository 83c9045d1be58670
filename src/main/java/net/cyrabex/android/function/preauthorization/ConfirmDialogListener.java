/*
 * Dialog button handler on the pre-authorization intro screen: it finishes that activity and then
 * opens the amount input screen.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * “确认手工输入”：关闭介绍页，打开预授权金额输入页。
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final PreAuthorizationActivity hostActivity;

    ConfirmDialogListener(PreAuthorizationActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Calling finish before startActivity still works because the activity remains a valid
        // Context until it is destroyed, and the intro screen is left out of the back stack.
        hostActivity.finish();
        Intent intent = new Intent(hostActivity, PreAuthorizationInputMountActivity.class);
        hostActivity.startActivity(intent);
    }
}
