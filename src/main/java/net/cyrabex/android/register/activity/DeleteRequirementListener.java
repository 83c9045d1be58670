/*
 * Deletes the hand-held ID photo file if requirementPath is set. It then sets the path to an empty
 * string, not null, and clears requirementView. The path is cleared even when the file cannot be
 * deleted.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

import java.io.File;

/**
 * 删除已选的手持身份证照片。
 */
final class DeleteRequirementListener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	DeleteRequirementListener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.requirementPath != null && !activity.requirementPath.equals("")) {
			new File(activity.requirementPath).delete();
		}
		activity.requirementPath = "";
		activity.requirementView.setImageDrawable(null);
	}
}
