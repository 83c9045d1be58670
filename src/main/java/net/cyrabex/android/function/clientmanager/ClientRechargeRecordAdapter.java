/*
 * List adapter for a customer's recharge records. It reads activity.records, a list of field maps,
 * and builds one row per record showing the amount, the update time, a trade type label and an
 * optional memo line. Rows are reused through ClientRechargeRecordViewHolder.
 */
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

final class ClientRechargeRecordAdapter extends BaseAdapter
{
    final ClientRechargeRecordActivity activity;

    ClientRechargeRecordAdapter(ClientRechargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as empty, so no rows show before records is first set.
        return activity.records != null ? activity.records.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        // The item is the boxed position rather than the record map.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ClientRechargeRecordViewHolder holder;
        if(convertView == null)
        {
            holder = new ClientRechargeRecordViewHolder(this);
            // A row is inflated with no parent and its views are looked up once. They are then
            // kept in the holder set as the view's tag, so a recycled row skips findViewById.
            convertView = activity.getLayoutInflater().inflate(R.layout.client_recharge_record_item, null);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.record_item_layout);
            holder.amountView = (TextView)convertView.findViewById(R.id.wx_amount_text);
            holder.timeView = (TextView)convertView.findViewById(R.id.record_item_time);
            holder.typeView = (TextView)convertView.findViewById(R.id.record_item_type);
            holder.memoView = (TextView)convertView.findViewById(R.id.record_item_memo);
            convertView.setTag(holder);
        } else
        {
            holder = (ClientRechargeRecordViewHolder)convertView.getTag();
        }
        HashMap record = activity.records.get(position);
        // The amount text is a fixed prefix character followed by Utils.formatAmount of the
        // record's "amount" string.
        holder.amountView.setText((new StringBuilder("\uffe5")).append(Utils.formatAmount((String)record.get("amount"))).toString());
        holder.timeView.setText((String)record.get("update_time"));
        // Every record must hold a "trade_type" string, since equals is called on it with no null
        // check.
        String tradeType = (String)record.get("trade_type");
        // Only types "1" and "2" have a label. Other values clear typeView's text.
        if(tradeType.equals("1"))
            holder.typeView.setText(activity.getString(R.string.client_recharge_trade_type));
        else
        if(tradeType.equals("2"))
            holder.typeView.setText(activity.getString(R.string.client_recharge_add_type));
        else
            holder.typeView.setText("");
        // The memo line is only shown for type "1" records that carry a memo
        if(tradeType.equals("1") && record.get("memo") != null && !String.valueOf(record.get("memo")).equals(""))
        {
            QfLog.logDebug("memo");
            // 0 is View.VISIBLE, and -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row grows
            // to fit the memo.
            holder.memoView.setVisibility(0);
            String memo = String.valueOf(record.get("memo"));
            holder.memoView.setText(memo);
            holder.layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        } else
        {
            QfLog.logDebug("no memo");
            // Both branches set visibility and height because a recycled row may still carry the
            // other state. 8 is View.GONE, and the fixed height is 50 dp in pixels: at density
            // 2.0, 50 × 2.0 + 0.5 = 100.5, truncated to 100.
            holder.memoView.setVisibility(8);
            holder.layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, (int)(50F * activity.getResources().getDisplayMetrics().density + 0.5F)));
        }
        return convertView;
    }
}
