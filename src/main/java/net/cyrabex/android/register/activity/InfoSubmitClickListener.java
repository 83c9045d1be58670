/*
 * On click, validates the merchant-info form through the activity's static check. Only if the
 * check passes does it save the data and then open the bank-account step; invalid input leaves the
 * screen unchanged.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 经营信息齐全时保存并进入银行账户一步。
 */
final class InfoSubmitClickListener implements View.OnClickListener {
	private final MarchantInfoSettingActivity activity;

	InfoSubmitClickListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (MarchantInfoSettingActivity.validateInput(activity)) {
			activity.saveData();
			activity.openBankAccount();
		}
	}
}
