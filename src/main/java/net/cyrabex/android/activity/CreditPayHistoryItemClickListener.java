/*
 * Opens CreditPayShowCardActivity for a tapped saved card, passing its remark as "bank", its name
 * as "credit_card", its unit as "mobile" and its code as "_id".
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.beans.ItemBean;

final class CreditPayHistoryItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final CreditPayHistoryActivity activity;

    CreditPayHistoryItemClickListener(CreditPayHistoryActivity
            creditpayhistoryactivity) {
        this.activity = creditpayhistoryactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header
        if (position == 0)
            return;
        // Positions past the last card are ignored: with three cards, positions 1 to 3 open a card
        // and 4 or more do nothing.
        if (position > activity.cardList.size())
            return;
        Intent intent;
        // The header shifts indices by one, so list position 1 is cardList index 0.
        ItemBean card = activity.cardList.get(position - 1);
        intent = new Intent(activity, CreditPayShowCardActivity.class);
        intent.putExtra("bank", card.getRemark());
        intent.putExtra("credit_card", card.getName());
        intent.putExtra("mobile", card.getUnit());
        intent.putExtra("_id", card.code);
        activity.startActivity(intent);
        return;
    }
}
