/*
 * On click, closes the QfAccountSetting screen by calling its finish method.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 返回上一步。
 */
final class BackClickListener implements View.OnClickListener {
	private final QfAccountSetting activity;

	BackClickListener(QfAccountSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
