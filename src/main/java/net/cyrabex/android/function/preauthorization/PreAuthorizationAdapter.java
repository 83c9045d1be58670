/*
 * Supplies the rows of the pre-authorization list from the host's records field, read afresh on
 * every call, so a replaced or cleared list is picked up. getView reuses row views through
 * ListItemViewHolder and fills in amount, card and time. It then resets paint flags and colours
 * and picks a status text and colour scheme from busicd and cancel. getItem and getItemId return
 * the position, so callers look up records themselves, as the item click listener does.
 */
package net.cyrabex.android.function.preauthorization;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.R;

final class PreAuthorizationAdapter extends BaseAdapter {
    private final PreAuthorizationListActivity hostActivity;

    PreAuthorizationAdapter(PreAuthorizationListActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final int getCount() {
        // A null records list counts as zero rows, so the list can be attached before any reply
        // arrives.
        return hostActivity.records == null ? 0 : hostActivity.records.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the record; getView reads records directly.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated, its four views
        // are looked up once, and the holder is kept in the tag.
        if (convertView == null) {
            holder = new ListItemViewHolder(this);
            // Inflating with a null parent means the root layout parameters in the row XML are not
            // applied against the list.
            convertView = hostActivity.getLayoutInflater().inflate(R.layout.preauth_list_item, null);
            holder.amountView = (TextView)convertView.findViewById(R.id.amount_tview);
            holder.cardView = (TextView)convertView.findViewById(R.id.card_num);
            holder.timeView = (TextView)convertView.findViewById(R.id.order_time);
            holder.statusView = (TextView)convertView.findViewById(R.id.preauth_status);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder that was set when they were first inflated.
            holder = (ListItemViewHolder)convertView.getTag();
        }

        // Expects position to be below records.size(), which getCount gives as long as records is
        // not changed between the count and this call.
        HashMap<String, Object> map = hostActivity.records.get(position);
        holder.amountView.setText("\uffe5" + map.get("amountString"));
        // String.valueOf turns a missing card or sysdtm into the text null rather than throwing.
        holder.cardView.setText(String.valueOf(map.get("card")));
        holder.timeView.setText(String.valueOf(map.get("sysdtm")));
        // Holds the record's cancel flag once a busicd matches.
        String cancelFlag = "";
        // Plain colours first. setFlags replaces all paint flags, so this also clears a
        // strike-through left on a recycled view.
        holder.amountView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        holder.amountView.setTextColor(hostActivity.getResources().getColor(
                R.color.preauth_list_amount_color));
        holder.cardView.setTextColor(hostActivity.getResources().getColor(
                R.color.listItemCard_cancel_color));
        holder.timeView.setTextColor(hostActivity.getResources().getColor(
                R.color.listItemCard_cancel_color));
        // The status text is emptied for the same reason as the colours, so a recycled row keeps
        // no earlier label.
        holder.statusView.setText("");

        // For busicd 032000, cancel 0 shows pending and cancel 2 shows cancelled with a
        // strike-through amount. Any other busicd or cancel value shows no status text and
        // plain colours.
        if (String.valueOf(map.get("busicd")).equals("032000")) {
            // A missing cancel reads as the text null, which matches neither branch and leaves the
            // plain look.
            cancelFlag = String.valueOf(map.get("cancel"));
            // Example: busicd 032000 with cancel 0 shows the pending text in the status colour
            // while the amount stays unstruck.
            if (cancelFlag.equals("0")) {
                holder.statusView.setTextColor(hostActivity.getResources().getColor(
                        R.color.preauth_list_status_color));
                holder.statusView.setText(hostActivity.getString(R.string.preauth_pending));
            } else if (cancelFlag.equals("2")) {
                // Strike-through is added on top of anti-aliasing, and all four views take the
                // cancel amount colour.
                holder.amountView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | 
                        Paint.STRIKE_THRU_TEXT_FLAG);
                holder.statusView.setTextColor(hostActivity.getResources().getColor(
                        R.color.preauth_list_amount_cancel_color));
                holder.amountView.setTextColor(hostActivity.getResources().getColor(
                        R.color.preauth_list_amount_cancel_color));
                holder.cardView.setTextColor(hostActivity.getResources().getColor(
                        R.color.preauth_list_amount_cancel_color));
                holder.timeView.setTextColor(hostActivity.getResources().getColor(
                        R.color.preauth_list_amount_cancel_color));
                holder.statusView.setText(hostActivity.getString(R.string.preauth_cancel));
            }
        }

        // This is a separate if rather than else-if, but a row matches at most one check because
        // busicd holds a single value. For 033000, cancel 0 shows the completed text, and cancel 2
        // gives the same struck-through look in the preauth_cancel colour.
        if (String.valueOf(map.get("busicd")).equals("033000")) {
            cancelFlag = String.valueOf(map.get("cancel"));
            if (cancelFlag.equals("0")) {
                holder.statusView.setTextColor(hostActivity.getResources().getColor(
                            R.color.listItemCard_cancel_color));
                holder.statusView.setText(hostActivity.getString(R.string.completed));
            } else if (cancelFlag.equals("2")) {
                holder.amountView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |
                            Paint.STRIKE_THRU_TEXT_FLAG);
                holder.statusView.setTextColor(hostActivity.getResources().getColor(
                            R.color.preauth_cancel));
                holder.amountView.setTextColor(hostActivity.getResources().getColor(
                            R.color.preauth_cancel));
                holder.cardView.setTextColor(hostActivity.getResources().getColor(
                            R.color.preauth_cancel));
                holder.timeView.setTextColor(hostActivity.getResources().getColor(
                            R.color.preauth_cancel));
                holder.statusView.setText(hostActivity.getString(R.string.preauth_cancel));
            }
        }

        return convertView;
    }
}
