/*
 * Tags the handheld photo view with 102 and records it as clickedView, then opens the source
 * dialog with the same code. Both are set before the dialog appears.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 为手持身份证照片（标记 102）选择来源。
 */
final class PickRequirementListener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	PickRequirementListener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.requirementView.setTag(102);
		activity.clickedView = activity.requirementView;
		IdentificationSettingActivity.showChoiceDialog(activity, 102);
	}
}
