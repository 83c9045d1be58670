/*
 * Opens TradeDetailActivity for one trade row. It first calls TradeListActivityV2.openTradeDetail,
 * then copies the trade map's string fields into extras, renaming "authid" to "auth", and adds the
 * adapter's payType. A missing key becomes a null extra, while a value that is not a String fails
 * the cast.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

final class TradeItemClickListener implements android.view.View.OnClickListener {
	final TradeListAdapter adapter;
	final HashMap trade;

	TradeItemClickListener(TradeListAdapter adapter, HashMap trade) {
		this.adapter = adapter;
		this.trade = trade;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, TradeDetailActivity.class);
		TradeListActivityV2.openTradeDetail(trade);
		Bundle bundle = new Bundle();
		bundle.putString("busicd", (String) trade.get("busicd"));
		bundle.putString("amountString", (String) trade.get("amountString"));
		bundle.putString("date", (String) trade.get("date"));
		bundle.putString("dateTime", (String) trade.get("dateTime"));
		bundle.putString("location", (String) trade.get("location"));
		bundle.putString("cancel", (String) trade.get("cancel"));
		bundle.putString("auth", (String) trade.get("authid"));
		bundle.putString("respcd", (String) trade.get("respcd"));
		bundle.putString("resperr", (String) trade.get("resperr"));
		bundle.putString("outcardnm", (String) trade.get("outcardnm"));
		bundle.putString("prepay_id", (String) trade.get("prepay_id"));
		// Read at click time, so it holds whatever value the adapter's latest row bind left there.
		bundle.putInt("paytype", adapter.payType);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
