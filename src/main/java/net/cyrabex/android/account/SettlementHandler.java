/*
 * Handles the settlement request's reply on the handler's thread and clears the requesting flag
 * and hides the loading bar whatever the result. A what of 1 with respCode 0000 and a cache key
 * reads the first cached row, stores the quota and redraws the amounts, then shows either the
 * no-record state or the settlement status. Before the first successful load a failure posts
 * message 6; after that it shows a message.
 */
package net.cyrabex.android.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import net.cyrabex.android.util.ListCache;

/**
 * 额度与清算信息（/merchant/v1/risk_settleinfo）的应答：刷新额度和最近一次清算；
 * 失败且尚未加载过时弹出重新加载对话框（消息 6）。
 */
final class SettlementHandler extends Handler {
	private final AccountActivity activity;

	SettlementHandler(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		AccountActivity.finishRequesting(activity);
		activity.loadingBar.setVisibility(View.INVISIBLE);
		Bundle bundle = msg.getData();
		if (msg.what == 1 && bundle != null && "0000".equals(bundle.getString("respCode"))
				&& bundle.getString("json_cache_key") != null) {
			List list = ListCache.getInstance().get(bundle.getString("json_cache_key"));
			HashMap map = (HashMap) list.get(0);
			AccountActivity.saveQuota(map);
			activity.quotaLoaded = true;
			activity.refreshAmounts();
			if (AccountActivity.isAccountInvalid(map)) {
				activity.hasNoRecords = true;
				activity.showNoSettlementInfo();
			} else {
				activity.hasNoRecords = false;
				activity.settlement = AccountActivity.toSettlementInfo(map);
				activity.updateSettlementStatus();
			}
			// Set only on success, so failures that come after a first good load show a message
			// instead of posting message 6.
			AccountActivity.markSettlementLoaded(activity);
		} else if (!activity.settlementLoaded) {
			activity.mainHandler.sendEmptyMessage(6);
		} else {
			String err = bundle != null ? bundle.getString("resperr") : null;
			// Uses the fixed text when resperr is null or empty.
			activity.showMessage(err != null && !err.equals("") ? err : "加载清算信息失败，请稍后重试");
		}
	}
}
