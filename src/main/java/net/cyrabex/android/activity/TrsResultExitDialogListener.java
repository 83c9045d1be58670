/*
 * Dialog button handler that launches LoginActivity with the fromExit extra set to true, then
 * calls BaseApplication.finishAll.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class TrsResultExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final TrsResultActivity activity;

    TrsResultExitDialogListener(TrsResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("fromExit", true);
        activity.startActivity(intent);
        // Called after startActivity, so the login screen is already launched before finishAll
        // runs.
        BaseApplication.instance.finishAll();
    }
}
