package net.cyrabex.android.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import java.util.HashMap;
import net.cyrabex.android.R;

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
            view = activity.getLayoutInflater().inflate(R.layout.client_recharge_record_item, null);
            holder.layout = (LinearLayout)view.findViewById(R.id.record_item_layout);
            holder.amountView = (TextView)view.findViewById(R.id.wx_amount_text);
            holder.timeView = (TextView)view.findViewById(R.id.record_item_time);
            holder.typeView = (TextView)view.findViewById(R.id.record_item_type);
            holder.memoView = (TextView)view.findViewById(R.id.record_item_memo);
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
            holder.typeView.setText(activity.getString(R.string.client_recharge_trade_type));
        else
        if(s.equals("2"))
            holder.typeView.setText(activity.getString(R.string.client_recharge_add_type));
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
