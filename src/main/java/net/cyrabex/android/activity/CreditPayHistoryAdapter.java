/*
 * Supplies the rows of CreditPayHistoryActivity's saved-card list and reads activity.cardList on
 * each call, so it always shows the list's current contents. Each row shows the card number masked
 * to its last four digits, the bank name from the card's remark and the icon getBankIcon picks for
 * it; the separator is hidden on the last row. Rows are recycled through a
 * CreditPayHistoryViewHolder kept in the view's tag.
 */
package net.cyrabex.android.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.beans.ItemBean;

final class CreditPayHistoryAdapter extends BaseAdapter {
    final CreditPayHistoryActivity activity;

    CreditPayHistoryAdapter(CreditPayHistoryActivity
            creditpayhistoryactivity) {
        super();
        this.activity = creditpayhistoryactivity;
    }

    @Override
    public int getCount() {
        return activity.cardList == null ? 0 : activity.cardList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ItemBean; callers look the card up in cardList
        // themselves.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, android.view.ViewGroup parent) {
        CreditPayHistoryViewHolder holder;
        String number;
        ItemBean card;
        Drawable drawable;
        if (view == null) {
            holder = new CreditPayHistoryViewHolder(activity);
            view = activity.getLayoutInflater().inflate(R.layout.credit_pay_history_item, null);
            holder.maskedNumberView = (TextView) view
                    .findViewById(R.id.masked_number);
            holder.bankNameView = (TextView) view
                    .findViewById(R.id.bank_name);
            holder.bankLogoView = (ImageView) view
                    .findViewById(R.id.bank_logo);
            view.setTag(holder);
        } else {
            holder = (CreditPayHistoryViewHolder) view
                    .getTag();
        }
        card = activity.cardList.get(position);
        number = card.getName();
        number = number.replaceAll(" ", "");
        // Spaces are stripped before masking, so "1111 2222 3333 4444" shows as "***4444". The
        // name needs at least four non-space characters, or substring throws.
        number = (new StringBuilder()).append("***")
                .append(number.substring(number.length() - 4)).toString();
        holder.maskedNumberView.setText(number);
        holder.bankNameView.setText(card.getRemark());
        drawable = CreditPayHistoryActivity.getBankIcon(activity, card.getRemark());
        holder.bankLogoView.setBackgroundDrawable(drawable);
        // A recycled row may have had its separator hidden, so every other row sets it visible
        // again.
        if (position == -1 + activity.cardList.size())
            view.findViewById(R.id.separator).setVisibility(View.GONE);
        else
            view.findViewById(R.id.separator).setVisibility(View.VISIBLE);
        return view;
    }
}
