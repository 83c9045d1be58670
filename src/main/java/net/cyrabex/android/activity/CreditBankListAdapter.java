/*
 * List adapter that shows one row per bankNames entry. Each entry is split at its commas into a
 * name, which also picks the row's icon, and a summary. Rows reuse their child views through a
 * CreditBankViewHolder kept in the view tag, and the divider is hidden only on the final row.
 */
package net.cyrabex.android.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import net.cyrabex.android.R;

final class CreditBankListAdapter extends BaseAdapter {
	final CreditBankListActivity activity;

	CreditBankListAdapter(CreditBankListActivity activity) { this.activity = activity; }

	public final int getCount() {
		// A null array gives an empty list rather than an exception.
		return this.activity.bankNames == null ? 0 : this.activity.bankNames.length;
	}

	/**
	 * getItem and getItemId return fixed values; rows are built directly from bankNames by
	 * position.
	 */
	public final Object getItem(int position) {
		return "";
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CreditBankViewHolder holder;
		// A recycled view already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = this.activity.inflater.inflate(R.layout.credit_bank_item, null);
			holder = new CreditBankViewHolder(this.activity);
			holder.bankNameView = ((TextView)convertView.findViewById(R.id.bank_name_text));
			holder.bankIconView = ((ImageView)convertView.findViewById(R.id.bank_icon));
			holder.bankSummaryView = ((TextView)convertView.findViewById(R.id.bank_summary_text));
			convertView.setTag(holder);
		} else {
			holder = (CreditBankViewHolder)convertView.getTag();
		}

		String bankInfo = this.activity.bankNames[position];
		// Each entry needs at least one comma: "Name,Summary" gives the name Name and the summary
		// Summary, but with no comma, index 1 is out of range.
		String temp = bankInfo.split(",")[0];
		holder.bankNameView.setText(temp);
		holder.bankSummaryView.setText(bankInfo.split(",")[1]);
		Drawable drawable = CreditPayHistoryActivity.getBankIcon(this.activity, temp);
		holder.bankIconView.setBackgroundDrawable(drawable);
		// The else branch makes the divider visible again because a recycled view may come from
		// the last row with its divider hidden; with 4 entries, only position 3 hides it.
		if (position == this.activity.bankNames.length - 1)
			convertView.findViewById(R.id.bank_divider).setVisibility(View.GONE);
		else {
			convertView.findViewById(R.id.bank_divider).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the one-argument
	 * constructor.
	 */
	CreditBankListAdapter(CreditBankListActivity activity, byte marker)
	{
		this(activity);
	}
}
