/*
 * Deletes the group-photo file if a path is set. It then sets the path to an empty string, not
 * null, and clears the image view. The path is cleared even when the file cannot be deleted.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

import java.io.File;

/**
 * 删除已选的合影照片。
 */
final class DeletePhoto4Listener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	DeletePhoto4Listener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.photo4Path != null && !activity.photo4Path.equals("")) {
			new File(activity.photo4Path).delete();
		}
		activity.photo4Path = "";
		activity.photo4View.setImageDrawable(null);
	}
}
