/*
 * Holds the row views that ClientRechargeRecordAdapter finds once per inflated row, so a recycled
 * row gets its views from the tag.
 */
package net.cyrabex.android.function.clientmanager;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ClientRechargeRecordViewHolder
{
    final ClientRechargeRecordAdapter adapter;
    TextView amountView;
    LinearLayout layout;
    TextView memoView;
    TextView timeView;
    TextView typeView;

    ClientRechargeRecordViewHolder(ClientRechargeRecordAdapter adapter)
    {
        this.adapter = adapter;
    }
}
