package net.cyrabex.android.function.clientmanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on rows of the record list are accepted and do nothing.
 */
final class ClientRechargeRecordItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordItemClickListener(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
}
