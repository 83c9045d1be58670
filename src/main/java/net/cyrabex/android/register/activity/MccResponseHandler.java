/*
 * Handles the reply to a subcategory request on the handler's thread. The progress dialog is
 * closed and the requesting flag cleared first, so a new category pick can send again. The list is
 * then replaced by the parsed data, or emptied with an error message on failure.
 */
package net.cyrabex.android.register.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.BankDataHelper;
import net.cyrabex.android.util.Utils;

/**
 * 经营小类的应答：换上所选大类的小类列表，回到“请选择”。
 */
final class MccResponseHandler extends Handler {
	private final MarchantInfoSettingActivity activity;

	MccResponseHandler(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Utils.dismissDialog(Utils.progressDialog);
		MarchantInfoSettingActivity.stopRequesting(activity);
		Bundle data = msg.getData();
		if (msg.what == 1 && data.getBoolean("ok") && data.getString("data") != null) {
			activity.subCategoryList = BankDataHelper.parseSubCategories(data.getString("data"));
		} else {
			// On failure the old list is cleared rather than kept, so subcategories of a
			// previously chosen category are not offered for the new one.
			activity.subCategoryList.clear();
			String err = data.getString("resperr");
			MarchantInfoSettingActivity.showMessage(activity,
					err != null && !err.equals("") ? err : "获取经营类别失败，请稍后重试");
		}
		// Whatever the outcome, the spinner is reloaded, redrawn and put back on position 0, its
		// placeholder, and the submit button is rechecked.
		activity.loadSubCategories();
		activity.subCategoryAdapter.notifyDataSetChanged();
		activity.subCategorySpinner.setSelection(0);
		MarchantInfoSettingActivity.updateSubmitButton(activity);
	}
}
