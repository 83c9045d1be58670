/*
 * Handles the reply to the category request. After the progress dialog is closed, a successful
 * reply fills the category spinner and reselects the code saved under the mcca preference. Any
 * failure only shows the server's message or the default text.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.BankDataHelper;
import net.cyrabex.android.util.Utils;

/**
 * 经营大类的应答：填入大类列表，并选回已保存的大类。
 */
final class MccaResponseHandler extends Handler {
	private final MarchantInfoSettingActivity activity;

	MccaResponseHandler(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Utils.dismissDialog(Utils.progressDialog);
		Bundle data = msg.getData();
		if (msg.what == 1 && data.getBoolean("ok") && data.getString("data") != null) {
			activity.categoryList = BankDataHelper.parseCategories(data.getString("data"));
			activity.loadCategories();
			activity.categoryAdapter.notifyDataSetChanged();
			String mcca = MarchantInfoSettingActivity.readPref(activity, "mcca");
			for (int i = 0; i < activity.categoryList.size(); i++) {
				if (((net.cyrabex.android.object.MccCategory) activity.categoryList.get(i)).getCode().equals(mcca)) {
					// Index i + 1 because spinner position 0 is the placeholder, e.g. the third
					// category (i = 2) sits at position 3.
					activity.categorySpinner.setSelection(i + 1);
					break;
				}
			}
		} else {
			String err = data.getString("resperr");
			MarchantInfoSettingActivity.showMessage(activity,
					err != null && !err.equals("") ? err : "获取经营类别失败，请稍后重试");
		}
	}
}
