/*
 * Caches one trade row's child views and its positionKey in the row's tag, so TradeListAdapter can
 * reuse them when it recycles the row.
 */
package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	TextView amountText;
	ImageView statusIcon;
	TextView cardText;
	TextView timeText;
	TextView stateText;
	String positionKey;
	final TradeListActivityV2 activity;

	ItemViewHolder(TradeListActivityV2 activity) {
		this.activity = activity;
	}
}
