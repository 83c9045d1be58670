/*
 * Once checkInputs passes, saves the basic info and opens the merchant-info step; a failed check
 * neither saves nor navigates.
 */
package net.cyrabex.android.register.activity;

import android.content.Intent;
import android.view.View;

/**
 * 基本信息齐全时保存并进入经营信息一步。
 */
final class SubmitClickListener implements View.OnClickListener {
	private final QfAccountSetting activity;

	SubmitClickListener(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (QfAccountSetting.checkInputs(activity)) {
			activity.saveData();
			activity.startActivity(new Intent(activity, MarchantInfoSettingActivity.class));
		}
	}
}
