/*
 * Login button handler on the recharge result screen. It starts LoginActivity with the boolean
 * extra "fromExit" set to true, then calls finishAll on the application instance.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class ClientRechargeResultLoginClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeResultActivity activity;

    ClientRechargeResultLoginClickListener(ClientRechargeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("fromExit", true);
        activity.startActivity(intent);
        // finishAll is called only after the login screen has been started.
        BaseApplication.instance.finishAll();
    }
}
