package net.cyrabex.android.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import java.util.HashMap;

/**
 * List adapter over activity.records. Each row shows the amount, time, type and an optional memo.
 */
final class ClientRechargeRecordAdapter extends BaseAdapter
{
    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordAdapter(ClientRechargeRecordActivity clientrechargerecordactivity)
    {
        activity = clientrechargerecordactivity;
    }

    @Override
    public final int getCount()
    {
        // A null records list shows as empty.
        return activity.records != null ? activity.records.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the position, not the record. Callers that need the data read activity.records.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ClientRechargeRecordViewHolder holder;
        // Views are looked up once per inflated row and cached in the holder tag, so recycled rows
        // reuse them.
        if(view == null)
        {
            holder = new ClientRechargeRecordViewHolder(this);
            view = activity.getLayoutInflater().inflate(0x7f030029, null);
            holder.layout = (LinearLayout)view.findViewById(0x7f0c00f3);
            holder.amountView = (TextView)view.findViewById(0x7f0c006d);
            holder.timeView = (TextView)view.findViewById(0x7f0c00f5);
            holder.typeView = (TextView)view.findViewById(0x7f0c00f4);
            holder.memoView = (TextView)view.findViewById(0x7f0c00f6);
            view.setTag(holder);
        } else
        {
            holder = (ClientRechargeRecordViewHolder)view.getTag();
        }
        HashMap obj = (HashMap)activity.records.get(i);
        // The amount is prefixed with the fullwidth yen sign.
        holder.amountView.setText((new StringBuilder("\uffe5")).append(Utils.formatAmount((String)obj.get("amount"))).toString());
        holder.timeView.setText((String)obj.get("update_time"));
        String s = (String)obj.get("trade_type");
        // Only types "1" and "2" have a label. Other values clear typeView's text.
        if(s.equals("1"))
            holder.typeView.setText(activity.getString(0x7f0e0110));
        else
        if(s.equals("2"))
            holder.typeView.setText(activity.getString(0x7f0e0102));
        else
            holder.typeView.setText("");
        // The memo line is only shown for type "1" records that carry a memo
        if(s.equals("1") && obj.get("memo") != null && !String.valueOf(obj.get("memo")).equals(""))
        {
            QfLog.logDebug("memo");
            holder.memoView.setVisibility(0);
            String memo = String.valueOf(obj.get("memo"));
            holder.memoView.setText(memo);
            // With a memo, the row wraps its content so the extra line fits.
            holder.layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        } else
        {
            QfLog.logDebug("no memo");
            holder.memoView.setVisibility(8);
            // Rows without a memo get a fixed height of 50dp rounded to pixels. Density 2.0 gives
            // 100.5, cast to 100 px; density 1.5 gives 75.5, cast to 75 px.
            holder.layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)(50F * activity.getResources().getDisplayMetrics().density + 0.5F)));
        }
        return view;
    }
}
