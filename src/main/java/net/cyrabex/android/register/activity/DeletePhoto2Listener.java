/*
 * Deletes the back-photo file if a path is set. It then sets the path to an empty string, not
 * null, and clears the image view. The path is cleared even when the file cannot be deleted.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

import java.io.File;

/**
 * 删除已选的身份证背面照片。
 */
final class DeletePhoto2Listener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	DeletePhoto2Listener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.photo2Path != null && !activity.photo2Path.equals("")) {
			new File(activity.photo2Path).delete();
		}
		activity.photo2Path = "";
		activity.photo2View.setImageDrawable(null);
	}
}
