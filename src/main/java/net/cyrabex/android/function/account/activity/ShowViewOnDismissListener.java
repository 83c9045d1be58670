/*
 * Dialog button handler with the same single effect as ShowViewOnCancelListener: it makes
 * layoutContent of AccountEditActivity visible.
 */
package net.cyrabex.android.function.account.activity;

import android.content.DialogInterface;
import android.view.View;

final class ShowViewOnDismissListener implements DialogInterface.OnClickListener {

    final AccountEditActivity activity;

    ShowViewOnDismissListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.layoutContent.setVisibility(View.VISIBLE);
    }
}
