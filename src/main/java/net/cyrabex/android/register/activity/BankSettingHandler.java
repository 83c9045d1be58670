/*
 * Handles a branch query reply. It rebuilds activity.branches from the JSON array in data,
 * refreshes the suggestion adapter and the submit button, and shows a toast when nothing usable
 * came back.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.cyrabex.android.object.BankBranch;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

/**
 * 开户网点查询的应答：填入网点列表供输入框联想。
 */
final class BankSettingHandler extends Handler {
	private final BankAccountSettingActivity activity;

	BankSettingHandler(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The progress dialog is closed and the submit-pending flag is cleared before anything
		// else, so neither stays set on a failed reply.
		Utils.dismissDialog(Utils.progressDialog);
		BankAccountSettingActivity.clearSubmitPending(activity);
		Bundle data = msg.getData();
		// Cleared first, so a failed or empty reply leaves no branches from the previous bank or
		// city.
		activity.branches.clear();
		if (msg.what == 1 && data.getBoolean("ok") && data.getString("data") != null) {
			try {
				JSONArray array = new JSONArray(data.getString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					activity.branches.add(new BankBranch(item.getString("code"), item.getString("name")));
				}
			} catch (JSONException e) {
				// On a malformed item, the branches read before it stay in the list, and the items
				// after it are dropped.
				QfLog.logException(e);
			}
			if (activity.branches.isEmpty()) {
				BankAccountSettingActivity.showToast(activity, "该城市暂无此银行的网点，请换一家银行");
			}
		} else {
			String err = data.getString("resperr");
			BankAccountSettingActivity.showToast(activity,
					err != null && !err.equals("") ? err : "获取开户网点失败，请稍后重试");
		}
		// Names are rebuilt before notifyDataSetChanged, so the adapter redraws from the new list.
		activity.rebuildBranchNames();
		activity.branchAdapter.notifyDataSetChanged();
		BankAccountSettingActivity.updateSubmitButtonState(activity);
	}
}
