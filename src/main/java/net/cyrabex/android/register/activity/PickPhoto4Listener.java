/*
 * Tags the group photo view with 103 and records it as clickedView, then opens the source dialog
 * with the same code; both are set first.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 为合影照片（标记 103）选择来源。
 */
final class PickPhoto4Listener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	PickPhoto4Listener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.photo4View.setTag(103);
		activity.clickedView = activity.photo4View;
		IdentificationSettingActivity.showChoiceDialog(activity, 103);
	}
}
