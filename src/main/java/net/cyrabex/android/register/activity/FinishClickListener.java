/*
 * Passes each click to activity.clearFiles. This listener does nothing else itself.
 */
package net.cyrabex.android.register.activity;

import android.view.View;

/**
 * 完成注册：清掉临时照片和注册资料，关闭本页。
 */
final class FinishClickListener implements View.OnClickListener {
	private final ConclusionReminderActivity activity;

	FinishClickListener(ConclusionReminderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.clearFiles();
	}
}
