/*
 * Tags the back photo view with 101 and records it as clickedView, then opens the source dialog
 * with the same code. Both are set before the dialog appears.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 为身份证背面照片（标记 101）选择来源。
 */
final class PickPhoto2Listener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	PickPhoto2Listener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.photo2View.setTag(101);
		activity.clickedView = activity.photo2View;
		IdentificationSettingActivity.showChoiceDialog(activity, 101);
	}
}
