/*
 * Handles the confirm button of the client-add dialog by opening ClientDetailActivity with
 * activity.clientInfo as the "data" extra, then finishing the add screen.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class ClientAddDialogClickListener2 implements DialogInterface.OnClickListener
{
    final ClientAddActivity activity;

    ClientAddDialogClickListener2(ClientAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // When backToTradeList is set, the client list is started first, so the detail screen
        // started after it sits above the list.
        if(activity.backToTradeList)
            activity.startActivity(new Intent(activity, ClientListActivity.class));
        Intent intent = new Intent(activity, ClientDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", activity.clientInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
