/*
 * Shows one TextView per entry of activity.trades, read live from the activity on every call. The
 * list may be null, which counts as zero rows. Each amount string is read as cents and shown in
 * yuan with two decimals, after the trade time.
 */
package net.cyrabex.android.member;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 会员交易明细列表：每行一笔，交易时间和金额（分换成元）。
 */
final class TradeHistoryAdapter extends BaseAdapter {
    private final MemberTradeHistoryActivity activity;

    TradeHistoryAdapter(MemberTradeHistoryActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.trades == null ? 0 : activity.trades.size();
    }

    @Override
    public Object getItem(int position) {
        // Never reached while trades is null, because getCount then reports 0 rows.
        return activity.trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        // Converts 10 dp to pixels. For example, density 2.0 gives 20 px on each side.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        MemberTradeBean trade = (MemberTradeBean) getItem(position);
        String amount;
        try {
            // "1234" cents becomes 12.34. A value that is not an integer, such as an empty string,
            // fails parsing and is shown as it came.
            amount = String.format("%.2f", Integer.parseInt(trade.getAmount()) / 100.0);
        } catch (NumberFormatException e) {
            amount = trade.getAmount();
        }
        view.setText(trade.getTradeTime() + "    \uffe5" + amount);
        return view;
    }
}
