/*
 * List adapter that shows one row for each entry of the activity's trades list, with its amount,
 * update time and trade type label. A null trades list counts as empty. Rows are inflated once and
 * reused through a TradeRecordViewHolder kept in the view's tag, so later calls only rebind text.
 * The list is read again on every call, so changes to trades show on the next layout pass.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Utils;

final class TradeRecordAdapter extends BaseAdapter {
    final ClientTradeRecordActivity activity;

    TradeRecordAdapter(ClientTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.trades == null ? 0 : this.activity.trades.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the trade map stored at that position.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String type;
        TradeRecordViewHolder holder;
        // A new row is inflated with a null parent, and its three text views are looked up once
        // and cached in the holder. Reused rows skip findViewById.
        if (convertView == null) {
            holder = new TradeRecordViewHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.activity_clientmanager_trade_record_listview_item, null);
            holder.amountView = (TextView) convertView.findViewById(R.id.trade_amount_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.typeView = (TextView) convertView.findViewById(R.id.trade_type_view);
            convertView.setTag(holder);
        } else {
            holder = (TradeRecordViewHolder) convertView.getTag();
        }
        // Each trade is a string map read by the keys amount, update_time, trade_type and method.
        Map<String, String> trade = (Map) this.activity.trades.get(position);
        holder.amountView.setText("\uffe5" + Utils.formatAmount(trade.get("amount")));
        holder.timeView.setText((CharSequence) trade.get("update_time"));
        String tradeType = trade.get("trade_type");
        String method = trade.get("method");
        // trade_type and method must be non-null. Type 1 with method 3 shows WeChat, type 1 with
        // method 1 shows another string resource, and type 2 shows credit card. Other combinations
        // leave typeView empty.
        holder.typeView.setText("");
        // The empty text set just above matters for recycled rows. Without it, a row whose type
        // matches no case would keep the previous row's label.
        if (tradeType.equals("1")) {
            if (method.equals("3")) {
                type = this.activity.getString(R.string.text_live_trade_type_wechat);
                holder.typeView.setText(type);
            } else if (method.equals("1")) {
                type = this.activity.getString(R.string.client_swipe_type);
                holder.typeView.setText(type);
            }
        } else if (tradeType.equals("2")) {
            type = this.activity.getString(R.string.text_live_trade_type_credit_card);
            holder.typeView.setText(type);
        }
        return convertView;
    }
}
