/*
 * Closes the merchant-info screen on click, which returns the user to the previous activity in the
 * back stack.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 返回上一步。
 */
final class InfoBackClickListener implements View.OnClickListener {
	private final MarchantInfoSettingActivity activity;

	InfoBackClickListener(MarchantInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
