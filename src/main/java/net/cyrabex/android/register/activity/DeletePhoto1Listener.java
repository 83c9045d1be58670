/*
 * Deletes the front-photo file if a path is set. It then sets the path to an empty string, not
 * null, and clears the image view. The path is cleared even when the file cannot be deleted.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

import java.io.File;

/**
 * 删除已选的身份证正面照片。
 */
final class DeletePhoto1Listener implements View.OnClickListener {
	private final IdentificationSettingActivity activity;

	DeletePhoto1Listener(IdentificationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.photo1Path != null && !activity.photo1Path.equals("")) {
			new File(activity.photo1Path).delete();
		}
		activity.photo1Path = "";
		activity.photo1View.setImageDrawable(null);
	}
}
