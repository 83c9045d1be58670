/*
 * Tags the front photo view with 100 and records it as clickedView, then opens the source dialog
 * with the same code. Both are set before the dialog appears.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 为身份证正面照片（标记 100）选择来源。
 */
final class PickPhoto1Listener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	PickPhoto1Listener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.photo1View.setTag(100);
		activity.clickedView = activity.photo1View;
		IdentificationSettingActivity.showChoiceDialog(activity, 100);
	}
}
