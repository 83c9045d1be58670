/*
 * Dialog button that opens LoginActivity and then calls BaseApplication.instance.finishAll, so the
 * login screen is requested before finishAll runs.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class SearchLoginClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SearchActivity activity;

    SearchLoginClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        BaseApplication.instance.finishAll();
    }
}
