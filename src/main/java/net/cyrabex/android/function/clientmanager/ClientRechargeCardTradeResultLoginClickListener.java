/*
 * Login button handler on the card trade result screen. It starts LoginActivity with the boolean
 * extra "fromExit" set to true, then calls finishAll on the application instance.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

final class ClientRechargeCardTradeResultLoginClickListener
    implements android.view.View.OnClickListener
{

    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultLoginClickListener(ClientRechargeCardTradeResultActivity activity)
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
        // LoginActivity is started before finishAll is called.
        BaseApplication.instance.finishAll();
    }
}
