/*
 * Dialog button handler that opens LoginActivity and then calls BaseApplication.finishAll. It
 * accepts any Activity and, unlike the exit dialog listener, adds no fromExit extra.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class UpdateKeyLoginClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final Activity activity;

    UpdateKeyLoginClickListener(Activity updatekeyactivity)
    {
        activity = updatekeyactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        BaseApplication.instance.finishAll();
    }
}
