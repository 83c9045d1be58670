/*
 * The two constructors accept either wizard step but store it as a plain Activity, because
 * finishing it is all the click needs.
 */
package net.cyrabex.android.register.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回上一步（银行账户、证件照片两步共用）。
 */
final class ReturnClickListener implements View.OnClickListener {
	private final Activity activity;

	ReturnClickListener(BankAccountSettingActivity activity) {
		this.activity = activity;
	}

	ReturnClickListener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
