/*
 * Dialog button handler on the card trade result screen. It opens the phone dialer with the number
 * from the qf_phone string resource and then calls finishCardRechargeFlow on the application
 * instance.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

final class ClientRechargeCardTradeResultCallDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final ClientRechargeCardTradeResultActivity activity;

    ClientRechargeCardTradeResultCallDialogListener(ClientRechargeCardTradeResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Uri uri = Uri.parse((new StringBuilder("tel:")).append(activity.getString(R.string.qf_phone)).toString());
        // ACTION_DIAL fills in the number in the dialer without placing the call.
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
        BaseApplication.instance.finishCardRechargeFlow();
    }
}
