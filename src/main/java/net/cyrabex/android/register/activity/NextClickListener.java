/*
 * Each constructor sets one activity field and leaves the other null, and onClick branches on
 * which one is set. The bank step validates, saves and opens the identification step; the
 * identification step validates the photos, saves and starts the upload.
 */
package net.cyrabex.android.register.activity;

import android.content.Intent;
import android.view.View;

/**
 * 下一步／完成（两页的底部按钮与标题栏右侧按钮共用）：银行账户填好后保存并进入证件照片；
 * 证件照片齐全后保存并上传注册资料。
 */
final class NextClickListener implements View.OnClickListener {
	private final BankAccountSettingActivity bankActivity;
	private final IdentificationSettingActivity idActivity;

	NextClickListener(BankAccountSettingActivity activity) {
		this.bankActivity = activity;
		this.idActivity = null;
	}

	NextClickListener(IdentificationSettingActivity activity) {
		this.bankActivity = null;
		this.idActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A null bankActivity means the identification constructor was used, so idActivity is the
		// one to check.
		if (bankActivity != null) {
			if (BankAccountSettingActivity.validateInput(bankActivity)) {
				bankActivity.saveData();
				bankActivity.startActivity(new Intent(bankActivity, IdentificationSettingActivity.class));
			}
		} else if (IdentificationSettingActivity.validatePhotos(idActivity)) {
			idActivity.saveData();
			IdentificationSettingActivity.startUpload(idActivity);
		}
	}
}
