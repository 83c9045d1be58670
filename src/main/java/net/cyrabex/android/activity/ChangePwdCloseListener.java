/*
 * Close-button handler for ChangePwdActivity that does nothing while a submit is in progress.
 * Otherwise it finishes the activity, first opening AccountActivityV2 when the screen was started
 * with fromIndex set.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.function.account.activity.AccountActivityV2;

final class ChangePwdCloseListener implements View.OnClickListener {

    final ChangePwdActivity activity;

    ChangePwdCloseListener(ChangePwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.submitting) {
            if (activity.fromIndex) {
                Intent intent = new Intent(activity, AccountActivityV2.class);
                activity.startActivity(intent);
            }
            activity.finish();
        }
    }

}
